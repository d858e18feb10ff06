/*
 * Holds a login response captured at construction. When run, it shows a login-success toast and
 * passes the response's user info to jumpToNextPage. getUserInfo is read without a null check, so
 * the response must carry user info.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.studycraft.api.UserInfoResponseData;
import com.sybelio.studycraft.view.ToastUtil;

    class UserBoundPhoneLoginRunnable implements Runnable {
    final UserBoundPhoneActivity activity;
    final UserInfoResponseData response;

    UserBoundPhoneLoginRunnable(UserBoundPhoneActivity activity, UserInfoResponseData response) {
        this.activity = activity;
        this.response = response;
    }
        @Override
        public void run() {
            ToastUtil.showShortToast("登录成功").show();
            activity.jumpToNextPage(response.getUserInfo());
        }
    }
