/*
 * Handles the reply to the verification-code request from UserBoundPhoneActivity, and the loading
 * dialog is dismissed on both paths. On failure it shows the server message. If that message is
 * empty, it shows text chosen by error code 1003, 1001 or 2002. On success it enables the code
 * input, gives it a six-digit hint and passes 60 to startCountdown.
 */
package com.sybelio.studycraft.activity;

import android.util.Log;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

    class UserBoundPhoneCodeCallback implements ApiCallback {
    final UserBoundPhoneActivity activity;

    UserBoundPhoneCodeCallback(UserBoundPhoneActivity activity) {
        this.activity = activity;
    }
        @Override
        public void onFailure(int errorCode, String errorMsg) {
            activity.loadingDialog.dismiss();
            if (!StringUtils.isEmpty(errorMsg)) {
                ToastUtil.showShortToast("" + errorMsg).show();
                return;
            }
            String strMsg = null;
            if (errorCode == 1003) {
                strMsg = activity.getString(R.string.error_no_network);
            } else if (errorCode == 1001) {
                strMsg = activity.getString(R.string.error_network_connect);
            } else if (errorCode == 2002) {
                strMsg = activity.getString(R.string.error_data_parse);
            }
            if (!StringUtils.isEmpty(strMsg)) {
                ToastUtil.showShortToast("" + strMsg).show();
            }
        }

        @Override
        public void onSuccess(Response response) {
            Log.i("CUI", "onApiCompleted");
            activity.loadingDialog.dismiss();
            activity.codeInput.setEnabled(true);
            // setFocusable makes the field able to take focus, but it does not move focus to it.
            activity.codeInput.setFocusable(true);
            activity.codeInput.setHint("输入6位验证码");
            activity.startCountdown(60);
        }
    }
