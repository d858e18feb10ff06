// Stand-in for Umeng socialize's service factory (thirdparty.md §5): one service per key.
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

    private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

    public static synchronized UMSocialService getUMSocialService(String key) {
        UMSocialService service = services.get(key);
        if (service == null) {
            service = new UMSocialService();
            services.put(key, service);
        }
        return service;
    }
}
