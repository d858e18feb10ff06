/*
 * Handles the reply to reporting another user. Both outcomes dismiss the dialog passed at
 * construction and close the activity's popup window if it is still showing. Failure toasts the
 * server message first; success toasts a confirmation last.
 */
package com.sybelio.studycraft.activity;

import android.app.Dialog;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.view.ToastUtil;

class OtherUserReportCallback implements ApiCallback {

    final OtherUserInfoActivity otherUserActivity;
    final Dialog dialog;

    OtherUserReportCallback(OtherUserInfoActivity otherUserActivity, Dialog dialog) {
        this.otherUserActivity = otherUserActivity;
        this.dialog = dialog;
    }


    @Override
    public void onFailure(int errorCode, String errorMessage) {
        ToastUtil.showShortToast("举报失败" + errorMessage).show();
        dialog.dismiss();
        // The isShowing check skips dismissing a popup that has already closed.
        if (otherUserActivity.popupWindow.isShowing()) {
            otherUserActivity.popupWindow.dismiss();
        }

    }


    @Override
    public void onSuccess(Response response) {
        dialog.dismiss();
        if (otherUserActivity.popupWindow.isShowing()) {
            otherUserActivity.popupWindow.dismiss();
        }
        ToastUtil.showShortToast("成功举报该用户，口袋君会尽快审核").show();
    }
}
