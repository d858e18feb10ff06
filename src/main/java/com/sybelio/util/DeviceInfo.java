/*
 * Snapshot of device, telephony and network details taken once in the constructor by collectInfo,
 * plus screen metrics held in static fields shared by every instance. The Activity constructor,
 * updateScreenSize and setScreenSize fill those static values; the Context-only constructor leaves
 * them as they are. toString gives the readable lines used in crash reports, and toJson gives the
 * same data under one-letter keys. Identifiers come from DeviceIdentity, so AppContext must be set
 * before construction.
 */
package com.sybelio.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

    private String carrierName;

    private String osVersion;

    private String deviceModel;

    private String networkType;

    private String macAddress;

    /**
     * Holds DeviceIdentity.getPersistentDeviceId(), which can be a stored random UUID rather than
     * a real IMEI.
     */
    private String imei;

    private String imsi;

    private String phoneNumber;

    /**
     * These are static, so a size read from one Activity is seen by every DeviceInfo. Zero means
     * unknown, and both toString and toJson leave out the resolution until width and height are
     * both above zero.
     */
    private static int screenHeight = 0;

    private static int screenWidth = 0;

    private static float screenDensity = 0.0f;

    private String appUid;

    private String ipAddress;

    private String sdkVersion;

    private String manufacturer;

    public DeviceInfo(Context ctx) {

        // With a null context nothing is collected, and every instance field stays null.
        if (null != ctx) {
            collectInfo(ctx.getApplicationContext());
        }
    }

    public DeviceInfo(Activity act) {
        if (null != act) {
            collectInfo(act.getApplicationContext());
            readScreenMetrics(act);
        }
    }

    /**
     * Sets only width and height; the density keeps its last value.
     */
    public static void setScreenSize(int w, int h) {
        screenHeight = h;
        screenWidth = w;
    }

    public static void updateScreenSize(Activity act) {
        readScreenMetrics(act);
    }

    public String getCarrierName() {
        return carrierName;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getNetworkType() {
        return this.networkType;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static float getScreenDensity() {
        return screenDensity;
    }

    public String getImei() {
        return this.imei;
    }

    /**
     * The id the server knows this device by (sent as "imei"): the same value as getImei.
     */
    public String getUserId() {
        return getImei();
    }

    public String getImsi() {
        return this.imsi;
    }

    public String getAppUid() {
        return this.appUid;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    /**
     * Key map: a device id, b carrier, c network, d OS version, e model, f MAC, g IMSI, h width X
     * height (for example 1080X1920), j IP, k app UUID. A JSONException returns null instead of a
     * partly filled object.
     */
    public JSONObject toJson() {
        JSONObject obj = null;
        try {
            obj = new JSONObject();

            obj.put("a", imei);
            obj.put("b", carrierName);
            obj.put("c", networkType);
            obj.put("d", osVersion);
            obj.put("e", deviceModel);
            obj.put("f", this.macAddress);
            obj.put("g", imsi);
            if (screenHeight > 0 && screenWidth > 0) {
                obj.put("h", screenWidth + "X" + screenHeight);
            }

            obj.put("j", ipAddress);
            obj.put("k", this.appUid);
        } catch (JSONException e) {
            obj = null;
            e.printStackTrace();
        }

        return obj;
    }

    // Get Local Ip Address
    private static String getLocalIpAddress(Context context) {
        String ipAddress = "127.0.0.1";

        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        ipAddress = inetAddress.getHostAddress().toString();
                        return ipAddress;
                    }
                }
            }
        } catch (Exception ex) {
        }

        return ipAddress;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();

        builder.append("Android Version=").append(osVersion).append('\n')
                .append("operator=").append(carrierName).append('\n').append("network=")
                .append(networkType).append('\n').append("device name=").append(deviceModel)
                .append('\n').append("MAC Address=").append(this.macAddress).append('\n')
                .append("IMSI=").append(imsi).append('\n').append("IMEI=").append(imei);

        if (screenHeight > 0 && screenWidth > 0) {
            // Here the resolution is printed height first, for example 1920X1080.
            builder.append("\nresolution = " + screenHeight + "X" + screenWidth);
        }

        builder.append("\nip=" + ipAddress);
        builder.append("\nappuid=" + appUid);

        return builder.toString();
    }

    private void collectInfo(Context ctx) {
        // get operator name
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        carrierName = tm.getNetworkOperatorName();
        osVersion = Build.VERSION.RELEASE;
        imsi = tm.getSubscriberId();
        phoneNumber = tm.getLine1Number();
        imei = DeviceIdentity.getPersistentDeviceId();
        deviceModel = Build.MODEL;
        manufacturer = android.os.Build.MANUFACTURER;
        sdkVersion = android.os.Build.VERSION.SDK;
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netinfo = cm.getActiveNetworkInfo();
            // For Wi-Fi this keeps the platform's type name. For other networks it is replaced by
            // the active network's extra info in lower case. If there is no active network, or no
            // extra info, the catch sets "".
            networkType = netinfo.getTypeName(); // WIFI MOBILE
            if (!networkType.equalsIgnoreCase("wifi")) {
                networkType = netinfo.getExtraInfo().toLowerCase();
            }
        } catch (Exception e) {
            networkType = "";
        }
        macAddress = DeviceIdentity.getMacAddress();
        ipAddress = getLocalIpAddress(ctx);
        appUid = DeviceIdentity.getUuid();
    }

    private static void readScreenMetrics(Activity act) {
        // Width and height come from the default Display's size getters, and density from
        // DisplayMetrics filled by that same display.
        WindowManager wm = act.getWindowManager();
        Display dp = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dp.getWidth();
        screenHeight = dp.getHeight();
        screenDensity = dm.density;
    }
}
