/*
 * Loads server.properties once at class load, lets same-named system properties override its
 * values, and derives the request addresses from a numbered server choice that setServerIndex can
 * switch at runtime.
 */
package com.sybelio.studycraft;

import com.sybelio.util.PreferenceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 服务器地址、网页地址与签名密钥。取值来自随应用发布的 server.properties（类加载器读取）。
 */
public class AppConfig {

    private static final Properties SETTINGS = new Properties();

    static {
        InputStream in = AppConfig.class.getClassLoader().getResourceAsStream("server.properties");
        try {
            SETTINGS.load(in);
            in.close();
            // 同名系统属性优先，例如 -Dserver.port=...
            for (String key : SETTINGS.stringPropertyNames()) {
                // Only keys present in the file can be overridden; a system property with no
                // counterpart in the file is ignored.
                SETTINGS.setProperty(key, System.getProperty(key, SETTINGS.getProperty(key)));
            }
        } catch (IOException e) {
            // An IOException aborts class initialisation, so any later use of AppConfig fails.
            throw new ExceptionInInitializerError(e);
        }
    }

    /** 签名密钥：只参与 sig 计算 */
    public static final String API_KEY = SETTINGS.getProperty("api.key");

    /** 接口地址 "host:port"（不含协议） */
    public static String API_HOST_PORT;

    /** 上传等使用的完整地址，以 "/" 结尾 */
    public static String BASE_URL;

    /** 商城网页 */
    public static String PRODUCT_LIST_URL;

    /** 我的订单网页 */
    public static String ORDER_LIST_URL;

    static {
        // Class loading starts on server 1; this block must follow the one that fills SETTINGS.
        useServer(1);
    }

    public static boolean isDebugMode() {
        return Boolean.parseBoolean(SETTINGS.getProperty("app.debug"));
    }

    /**
     * 调试时选择服务器（R.array.server_setting 的序号），记入偏好 setting_server。
     */
    public static void setServerIndex(int index) {
        PreferenceUtils.putInt("shared_preferences_set", "setting_server", index);
        useServer(index);
    }

    private static void useServer(int index) {
        // A per-index key wins over the shared one: index 2 without server.2.host uses
        // server.host.
        String host = SETTINGS.getProperty("server." + index + ".host", SETTINGS.getProperty("server.host"));
        String port = SETTINGS.getProperty("server." + index + ".port", SETTINGS.getProperty("server.port"));
        API_HOST_PORT = host + ":" + port;
        // The derived addresses are reassigned together, each built from the one before.
        BASE_URL = "http://" + API_HOST_PORT + "/";
        PRODUCT_LIST_URL = BASE_URL + SETTINGS.getProperty("page.product_list");
        ORDER_LIST_URL = BASE_URL + SETTINGS.getProperty("page.order_list");
    }
}
