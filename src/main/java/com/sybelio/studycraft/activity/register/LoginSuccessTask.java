/*
 * Runnable that, when run, shows a login-success toast and passes the user info from the login
 * response it was built with to the activity's navigateAfterLogin method.
 */
package com.sybelio.studycraft.activity.register;

import com.sybelio.studycraft.api.UserInfoResponseData;
import com.sybelio.studycraft.view.ToastUtil;

class LoginSuccessTask implements Runnable {
    final RegisterPhoneActivity activity;
    final UserInfoResponseData loginResult;

    LoginSuccessTask(RegisterPhoneActivity activity,
                     UserInfoResponseData loginResult) {
        this.activity = activity;
        this.loginResult = loginResult;
    }

    @Override
    public void run() {
        ToastUtil.showShortToast("登录成功").show();
        activity.navigateAfterLogin(loginResult.getUserInfo());
    }
}
