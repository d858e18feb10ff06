/*
 * Handles the reply to a reset-code request from RegisterPhoneActivity. A failure closes the
 * loading dialog and shows a toast. A success unlocks the code field, starts a 180-second resend
 * countdown and records the user type that the later reset request sends.
 */
package com.sybelio.studycraft.activity.register;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.BaseResponse;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CheckPhoneCallback implements ApiCallback {
    
    final RegisterPhoneActivity activity;
    
    CheckPhoneCallback(final RegisterPhoneActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFailure(int errorCode, String message) {
        activity.loadingDialog.dismiss();
        // A non-empty server message takes precedence. Otherwise codes 1003, 1001 and 2002 map to
        // string resources, and any other code with an empty message shows no toast.
        if (!StringUtils.isEmpty(message)) {
            ToastUtil.showShortToast("" + message).show();
        } else {
            String errorMsg = null;
            if (errorCode == 1003) {
                errorMsg = activity.getString(R.string.error_no_network);
            } else if (errorCode == 1001) {
                errorMsg = activity.getString(R.string.error_network_connect);
            } else if (errorCode == 2002) {
                errorMsg = activity.getString(R.string.error_data_parse);
            }
            if (!StringUtils.isEmpty(errorMsg)) {
                ToastUtil.showShortToast("" + errorMsg).show();
            }
        }
    }

    @Override
    public void onSuccess(Response response) {
        try {
            // The UI steps run before parsing, so the code field and the countdown are ready even
            // if the data is not valid JSON.
            activity.loadingDialog.dismiss();
            activity.codeInput.setEnabled(true);
            activity.codeInput.setFocusable(true);
            activity.codeInput.setHint("输入6位验证码");
            activity.startCountdown(180);
            BaseResponse checkResponse = (BaseResponse)response;
            JSONObject jsonObject = new JSONObject(checkResponse.getData());
            // optString gives an empty string when user_type is absent, so userType never becomes
            // null here.
            activity.userType = jsonObject.optString("user_type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
