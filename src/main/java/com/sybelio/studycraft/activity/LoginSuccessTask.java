/*
 * Runs after a successful login: it records an analytics event for the login button, shows a short
 * success toast, then passes the returned user info to the activity's post-login navigation.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.studycraft.api.UserInfoResponseData;
import com.sybelio.studycraft.view.ToastUtil;

class LoginSuccessTask implements Runnable {
    final LoginActivity loginActivity;
    final UserInfoResponseData loginResult;

    LoginSuccessTask(LoginActivity activity, UserInfoResponseData result) {
        loginActivity = activity;
        loginResult = result;
    }

    public void run() {
        com.umeng.analytics.MobclickAgent.onEvent(loginActivity, "login_loginbtn_type", "登录成功");
        ToastUtil.showShortToast("登录成功").show();
        loginActivity.navigateAfterLogin(loginResult.getUserInfo());
    }
}
