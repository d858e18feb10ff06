/*
 * Handles the reply to the first matching request of the subject-select screen. A
 * BattleMatchResponse stores the battle id, wait seconds, match flag and rival on the activity.
 * Without a match it calls sendDelayedMessage with this request's code and parameter; with a match
 * it shows loading state 0 and schedules a refresh. A missing or wrong-typed reply, or a failure,
 * toasts an error and closes the loading dialog, and a failure also clears pendingRefresh and sets
 * isDetached.
 */
package com.sybelio.studycraft.activity.personpk;

import android.util.Log;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.BattleMatchResponse;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

class FirstMatchCallback implements ApiCallback {
    private final PKFirstSelectActivtiy activity;
    /**
     * requestCode and requestParam are kept only to be handed to sendDelayedMessage when no rival
     * has been found yet.
     */
    private final int requestCode;
    private final String requestParam;

    FirstMatchCallback(PKFirstSelectActivtiy activity, int requestCode, String requestParam) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.requestParam = requestParam;
    }

    @Override
    public void onSuccess(Response data) {
        if (data != null && data instanceof BattleMatchResponse) {
            // pendingRefresh marks a match in progress; CancelMatchCallback, SecondMatchCallback
            // and this class's failure path set it back to false.
            activity.pendingRefresh = true;
            activity.isDetached = false;
            activity.rawJson = ((BattleMatchResponse) data).getBattleId();
            activity.unusedCount = ((BattleMatchResponse) data)
                    .getWaitSeconds();
            activity.flagPending = ((BattleMatchResponse) data).isMatch();
            // 赋值第一次资料
            activity.indexData = ((BattleMatchResponse) data)
                    .getRival();
            // flagPending holds isMatch(): false means no rival yet, so the same request code and
            // parameter go to sendDelayedMessage instead of the refresh path.
            if (!activity.flagPending) {
                activity.sendDelayedMessage(requestCode, requestParam);
            } else {
                activity.showLoadingState(0);
                activity.scheduleRefresh();
            }
        } else {
            Log.i("xx", "data = null || ! data instanceof SoloFirstMatchResponseData");
            ToastUtil.showShortToast("未匹配到对手").show();
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        activity.pendingRefresh = false;
        activity.isDetached = true;
        String errmsg = null;

        // A non-empty server message wins. Otherwise only codes 1003, 1001 and 2002 map to string
        // resources, and any other code falls back to the network connect message.
        if (StringUtils.isEmpty(errorMessage)) {
            if (errorCode == 1003) {
                errmsg = activity.getString(R.string.error_no_network);
            } else if (errorCode == 1001) {
                errmsg = activity.getString(R.string.error_network_connect);
            } else if (errorCode == 2002) {
                errmsg = activity.getString(R.string.error_data_parse);
            } else {
                errmsg = activity.getString(R.string.error_network_connect);
            }
        } else {
            errmsg = errorMessage;
        }
        // errmsg is always set by this point, so the toast shows an error text.
        ToastUtil.showShortToast("" + errmsg).show();
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }
}
