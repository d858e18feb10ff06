/*
 * Shows the same toasts and dismisses the dialog like SendCodeCallback, but a success only closes
 * the dialog: no user type is read and no countdown starts.
 */
package com.sybelio.studycraft.activity.register;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.view.ToastUtil;

class SendCodeErrorCallback implements ApiCallback {
    final RegisterPwdActivity activity;

    SendCodeErrorCallback(RegisterPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String message) {
        ToastUtil.showShortToast("发送验证码失败" + message).show();
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(Response response) {
        ToastUtil.showShortToast("已发送验证码").show();
        activity.loadingDialog.dismiss();
    }
}
