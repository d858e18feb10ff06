/*
 * Handles the reply to the phone-binding request from UserBoundPhoneActivity. Both paths dismiss
 * the submit dialog, but only if it is still showing. On failure, a server message takes priority
 * over text chosen by error code. On success, the updated user info is saved to UserInfoDao when
 * present. The activity then finishes with result -1 (RESULT_OK) and returns the bound phone under
 * refresh_mobile.
 */
package com.sybelio.studycraft.activity;

import android.content.Intent;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.UserInfoResponseData;
import com.sybelio.studycraft.database.UserInfoDao;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

    class UserBoundPhoneBindCallback implements ApiCallback {
    final UserBoundPhoneActivity activity;

    UserBoundPhoneBindCallback(UserBoundPhoneActivity activity) {
        this.activity = activity;
    }
        @Override
        public void onFailure(int errorCode, String errorMsg) {
            if (activity.submitDialog.isShowing()) {
                activity.submitDialog.dismiss();
            }
            if (!StringUtils.isEmpty(errorMsg)) {
                ToastUtil.showShortToast("" + errorMsg).show();
                return;
            }
            // Error codes map to strings: 1003 to no network, 1001 to connection error and 2002 to
            // parse error. Any other code with no message leaves strMsg null, and no toast is
            // shown.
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
            // The success toast comes before the dialog is dismissed and before the type check, so
            // it appears even when the reply carries no user info.
            ToastUtil.showShortToast("更新手机号成功").show();
            if (activity.submitDialog.isShowing()) {
                activity.submitDialog.dismiss();
            }
            if (response instanceof UserInfoResponseData) {
                UserInfoResponseData data = (UserInfoResponseData) response;
                // Saving needs getUserInfo for the user id. Without it the cache is left as it is,
                // but the activity still finishes with the new phone.
                if (!(data == null || data.getUserInfo() == null)) {
                    UserInfoDao.getInstance(1).saveUserInfo(
                            data.getUserInfo().getUserId(),
                            data.getData());
                }
            }
            Intent intent = new Intent();
            intent.putExtra("refresh_mobile", activity.phone);
            activity.setResult(-1, intent);
            activity.finish();
        }
    }
