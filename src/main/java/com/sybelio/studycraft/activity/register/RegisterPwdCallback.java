/*
 * Handles the registration response for RegisterPwdActivity in the same way as
 * RegisterPhoneCallback, but without analytics events or error-code mapping. The loading dialog is
 * always dismissed: after the toast on failure, and before anything else on success. A parsed user
 * is saved locally with login info and a push alias, and OpenSetClassInfoTask is queued through
 * AdController.runAfterLogin.
 */
package com.sybelio.studycraft.activity.register;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.MyApplication;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.UserInfoResponseData;
import com.sybelio.studycraft.database.UserInfoDao;
import com.sybelio.studycraft.event.AdController;
import com.sybelio.studycraft.event.PushManager;
import com.sybelio.studycraft.view.ToastUtil;

class RegisterPwdCallback implements ApiCallback {
    final RegisterPwdActivity activity;

    RegisterPwdCallback(RegisterPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String message) {
        // The server message is appended without any check. Unlike the phone flow, there is no
        // fallback to code-based text.
        ToastUtil.showShortToast("注册失败" + message).show();
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(Response response) {
        activity.loadingDialog.dismiss();
        if (response instanceof UserInfoResponseData) {
            UserInfoResponseData data = (UserInfoResponseData) response;
            MyApplication.getInstance().clearUserData();
            // A null result or missing user info shows the failure toast, and by then the existing
            // user data has already been cleared.
            UserInfoResponseData success = UserInfoResponseData.parseRawData(data.getData());
            if (success == null || success.getUserInfo() == null) {
                ToastUtil.showShortToast("注册失败").show();
            } else {
                ToastUtil.showShortToast("注册成功").show();
                UserInfoDao.getInstance(1)
                           .saveUserInfo(success.getUserInfo()
                                                .getUserId(), success.getData());
                MyApplication.getInstance().saveLoginInfo(activity.phone, activity.password, success.getUserInfo()
                                                                                                   .getUserId(), success.getUserInfo()
                                                                                                                        .getGender(), success.getUserInfo()
                                                                                                                                            .getIntegral());
                PushManager.getInstance()
                           .setAlias(success.getUserInfo()
                                            .getUserId());
                AdController.runAfterLogin(new OpenSetClassInfoTask(this));
            }
        }
    }
}
