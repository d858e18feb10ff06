// Stand-in for Umeng socialize's WeChat handler (thirdparty.md §5); addToSocialSDK has nothing to
// register here.
package com.umeng.socialize.weixin.controller;

import android.app.Activity;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    public UMWXHandler(Activity activity, String appId, String appSecret) {
    }

    public void addToSocialSDK() {
    }
}
