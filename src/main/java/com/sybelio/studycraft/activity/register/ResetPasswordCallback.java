/*
 * Handles the final reset-password reply for RegisterPhoneActivity. A failure closes the submit
 * dialog and toasts the server message or a mapped error. A success saves the phone and new
 * password as the stored login, closes the dialog, calls BaseActivity.finishAll and opens
 * MainActivity.
 */
package com.sybelio.studycraft.activity.register;

import android.content.Intent;

import com.sybelio.activity.BaseActivity;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.MainActivity;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

class ResetPasswordCallback implements ApiCallback {
    
    final RegisterPhoneActivity activity;
    
    ResetPasswordCallback(final RegisterPhoneActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public void onFailure(int errorCode, String message) {
        if (activity.submitDialog.isShowing()) {
            activity.submitDialog.dismiss();
        }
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
			// An error code other than 1003, 1001 or 2002 with an empty message produces no toast.
			if (!StringUtils.isEmpty(errorMsg)) {
				ToastUtil.showShortToast("" + errorMsg).show();
			}
		}
	}

	@Override
	public void onSuccess(Response response) {
        ToastUtil.showShortToast("修改密码成功").show();
        // 修改登录帐号为注册帐号，并保存新密码。
        PreferenceUtils.putString("shared_preferences_set", "login_account", activity.phone);
        PreferenceUtils.putString("shared_preferences_set", "login_pwd", activity.password);
        if (activity.submitDialog.isShowing()) {
            activity.submitDialog.dismiss();
        }
        // The preferences are written before the activities are cleared and MainActivity starts,
        // so the new screen can read the updated account and password.
        BaseActivity.finishAll();
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
	}
}
