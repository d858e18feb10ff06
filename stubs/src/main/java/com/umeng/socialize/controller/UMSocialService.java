// Stand-in for Umeng socialize's share and sign-in service (thirdparty.md §5). No platform app or
// server is reached: an oauth completes at once with a user id derived from the platform and this
// device, getPlatformInfo answers with that user's profile, and a share is reported as sent. Every
// result reaches its listener on the main thread; the state is kept for tests.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Sign-in state lives only in this instance's authorized map, so getPlatformInfo finds a user only
 * after doOauthVerify on the same service and until deleteOauth, and none of it outlives the
 * process.
 */
public class UMSocialService {

    private static final int STATUS_OK = 200;
    private static final int STATUS_NOT_AUTHORIZED = 40000;

    private final SocializeConfig config = new SocializeConfig();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<SHARE_MEDIA, String> authorized = new HashMap<SHARE_MEDIA, String>();
    private String shareContent;
    private SHARE_MEDIA lastSharePlatform;

    public SocializeConfig getConfig() {
        return config;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform,
            final SocializeListeners.UMAuthListener listener) {
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // For example, WEIXIN gives "weixin_" followed by the ANDROID_ID, or "weixin_device" when
        // that id is null; the same string is also handed on as the access token.
        final String uid = platform.name().toLowerCase(Locale.US) + "_" + (deviceId == null ? "device" : deviceId);
        authorized.put(platform, uid);
        listener.onStart(platform);
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("uid", uid);
                bundle.putString("access_token", uid);
                listener.onComplete(bundle, platform);
            }
        });
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform,
            final SocializeListeners.UMDataListener listener) {
        listener.onStart();
        // The uid is read when the call is made, not when the answer runs, so a deleteOauth made
        // after this call still leaves this answer with a profile.
        final String uid = authorized.get(platform);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (uid == null) {
                    listener.onComplete(STATUS_NOT_AUTHORIZED, null);
                    return;
                }
                Map<String, Object> info = new HashMap<String, Object>();
                String name = platform.name().toLowerCase(Locale.US) + "用户";
                if (platform == SHARE_MEDIA.WEIXIN) {
                    info.put("openid", uid);
                    info.put("nickname", name);
                    info.put("sex", 0);
                    info.put("headimgurl", "");
                } else {
                    info.put("uid", uid);
                    info.put("screen_name", name);
                    info.put("gender", "");
                    info.put("profile_image_url", "");
                    info.put("access_token", uid);
                }
                listener.onComplete(STATUS_OK, info);
            }
        });
    }

    public void deleteOauth(Context context, SHARE_MEDIA platform,
            final SocializeListeners.SocializeClientListener listener) {
        authorized.remove(platform);
        listener.onStart();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(STATUS_OK, new SocializeEntity());
            }
        });
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void postShare(Activity activity, final SHARE_MEDIA platform,
            final SocializeListeners.SnsPostListener listener) {
        lastSharePlatform = platform;
        listener.onStart();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, STATUS_OK, new SocializeEntity());
            }
        });
    }

    /** Content of the last share (for tests). */
    public String getShareContent() {
        return shareContent;
    }

    /** Platform of the last share (for tests). */
    public SHARE_MEDIA getLastSharePlatform() {
        return lastSharePlatform;
    }
}
