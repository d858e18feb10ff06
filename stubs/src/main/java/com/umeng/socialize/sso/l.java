// Stand-in for Umeng socialize's QZone SSO handler under its ProGuard name sso.l (thirdparty.md §5);
// i() = addToSocialSDK, which has nothing to register here.
package com.umeng.socialize.sso;

import android.app.Activity;

public class l extends UMSsoHandler {

    public l(Activity activity, String appId, String appKey) {
    }

    public void i() {
    }
}
