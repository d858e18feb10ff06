// Stand-in for Umeng socialize's QQ SSO handler under its ProGuard name sso.c_2 (thirdparty.md §5);
// i() = addToSocialSDK, which has nothing to register here.
package com.umeng.socialize.sso;

import android.app.Activity;

public class c_2 extends UMSsoHandler {

    public c_2(Activity activity, String appId, String appKey) {
    }

    public void i() {
    }
}
