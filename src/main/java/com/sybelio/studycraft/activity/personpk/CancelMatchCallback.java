/*
 * Handles the server reply to a match-cancel request on the subject-select screen: a
 * StatusResponse closes the loading dialog, clears pendingRefresh and drops queued what-0 messages
 * on the activity's result handler, while any other reply or a failure shows a cancel-failed
 * toast.
 */
package com.sybelio.studycraft.activity.personpk;

import android.util.Log;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.StatusResponse;
import com.sybelio.studycraft.view.ToastUtil;

class CancelMatchCallback implements ApiCallback {
    private final PKFirstSelectActivtiy activity;

    CancelMatchCallback(PKFirstSelectActivtiy activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response data) {
        if (data != null && data instanceof StatusResponse) {
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
            activity.pendingRefresh = false;
            // Removing the pending what-0 messages keeps an already queued handler step from
            // running after the cancel.
            activity.resultHandler.removeMessages(0);
            // The confirmation toast is skipped while the activity is paused.
            if (!activity.isPaused) {
                ToastUtil.showShortToast("您已取消本次竞技").show();
            }
            Log.i("xx", "cancleMatch true");
        } else {
            Log.i("xx", "data = null || ! data instanceof SoloSecondMatchResponseData");
            ToastUtil.showShortToast("取消失败").show();
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        ToastUtil.showShortToast("取消失败" + errorMessage).show();
    }
}
