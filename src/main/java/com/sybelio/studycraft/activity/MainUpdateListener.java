/*
 * Runs when online configuration arrives. It reads the update_type parameter through MobclickAgent
 * and chooses which c_2 method to call with the application context. The no-argument c_2.a()
 * always runs first. After that, an empty value or "1" calls c_2.c, "2" calls c_2.b and "3" calls
 * the one-argument c_2.a. Any other value calls nothing further.
 */
package com.sybelio.studycraft.activity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;
import com.umeng.update.c_2;
import com.sybelio.studycraft.MyApplication;
import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

import org.json.JSONObject;

    class MainUpdateListener implements UmengOnlineConfigureListener {
    final MainActivity mainActivity;

    MainUpdateListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
        @Override
        public void onDataReceived(JSONObject info) {
            String type = MobclickAgent.getConfigParams(MyApplication.getInstance(), "update_type");
            TagLogger.error("ljfth", type + info);
        c_2.a();
            if (StringUtils.isEmpty(type)) {
            c_2.c(MyApplication.getInstance());
            } else if ("1".equals(type)) {
            c_2.c(MyApplication.getInstance());
            } else if ("2".equals(type)) {
            c_2.b(MyApplication.getInstance());
            } else if ("3".equals(type)) {
            c_2.a(MyApplication.getInstance());
            }
        }
    }
