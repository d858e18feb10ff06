// Stand-in for Umeng socialize's service configuration (UMSocialService.getConfig(), thirdparty.md §5):
// keeps the SSO handler the app sets; no SSO screen is ever started here, so none reports back.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    private UMSsoHandler ssoHandler;

    /** turns off the SDK's own toasts */
    public void p() {
    }

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandler = handler;
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return ssoHandler;
    }
}
