// Stand-in for Umeng socialize's single-sign-on handler base (thirdparty.md §5). The stand-in service
// completes sign-in without a platform screen, so there is no activity result to take.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
