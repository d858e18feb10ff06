/*
 * Handles the result of sending a verification code for RegisterPwdActivity. A success also reads
 * the user type from the response data and starts the resend countdown.
 */
package com.sybelio.studycraft.activity.register;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiResult;
import com.sybelio.studycraft.view.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SendCodeCallback implements ApiCallback {
    final RegisterPwdActivity activity;

    SendCodeCallback(RegisterPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String message) {
        ToastUtil.showShortToast("发送验证码失败" + message).show();
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(Response response) {
        try {
            ToastUtil.showShortToast("已发送验证码").show();
            // The response must be an ApiResult. Its data is parsed as a JSON object, and
            // optString stores an empty string when user_type is absent.
            ApiResult apiResult = (ApiResult) response;
            JSONObject json = new JSONObject(apiResult.getData());
            activity.loadingDialog.dismiss();
            activity.userType = json.optString("user_type");
            activity.startCountdown();
            activity.updateCountdownButton(false);
        } catch (JSONException e) {
            e.printStackTrace();
            activity.loadingDialog.dismiss();
        }
    }
}
