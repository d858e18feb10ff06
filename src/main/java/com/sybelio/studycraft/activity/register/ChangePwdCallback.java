/*
 * Reacts to the outcome of a password-change request made from RegisterPwdActivity. A failure
 * shows the server message and closes the loading dialog. A success stores the activity's phone
 * and password as the saved login, clears the activity stack through BaseActivity.finishAll and
 * opens MainActivity.
 */
package com.sybelio.studycraft.activity.register;

import android.content.Intent;

import com.sybelio.activity.BaseActivity;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.activity.MainActivity;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.PreferenceUtils;

class ChangePwdCallback implements ApiCallback {
    final RegisterPwdActivity activity;

    ChangePwdCallback(RegisterPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String message) {
        ToastUtil.showShortToast("修改密码失败" + message).show();
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(Response response) {
        ToastUtil.showShortToast("修改密码成功").show();
        // The activity's phone and password fields must already hold the submitted values, because
        // they are written to preferences as they stand when the response arrives.
        PreferenceUtils.putString("shared_preferences_set",
                "login_account", activity.phone);
        PreferenceUtils.putString("shared_preferences_set",
                "login_pwd",
                activity.password);
        activity.loadingDialog.dismiss();
        BaseActivity.finishAll();
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }
}
