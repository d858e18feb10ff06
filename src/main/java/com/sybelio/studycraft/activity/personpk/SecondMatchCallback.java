/*
 * Handles the reply to the second matching request on the subject-select screen. A BattleMatchInfo
 * clears pendingRefresh and, unless a request is still running, stores the match flag, battle id
 * and rival. A match then shows loading state 2 and schedules a refresh, while no match closes the
 * loading dialog with a timeout toast. A missing or other reply type, or a failure, toasts that no
 * rival was found and closes the loading dialog.
 */
package com.sybelio.studycraft.activity.personpk;

import android.util.Log;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.BattleMatchInfo;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

class SecondMatchCallback implements ApiCallback {
    private final PKFirstSelectActivtiy activity;

    SecondMatchCallback(PKFirstSelectActivtiy activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response data) {
        if (data != null && data instanceof BattleMatchInfo) {
            activity.pendingRefresh = false;
            // While isRequesting is true the reply is dropped after clearing pendingRefresh, so
            // the stored match data stays as it was.
            if (!activity.isRequesting) {
                activity.isDetached = true;
                activity.flagPending = ((BattleMatchInfo) data).getMatch();// 是否匹配成功
                activity.rawJson = ((BattleMatchInfo) data).getBattleId();
                // 赋值第二次资料
                activity.otherData = ((BattleMatchInfo) data).getRivalUser();
                if (!activity.flagPending) {
                    // 未匹配到对手
                    if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.dismiss();
                    }
                    ToastUtil.showShortToast("匹配超时,请重新匹配").show();
                } else {
                    // 匹配到对手
                    activity.showLoadingState(2);
                    activity.scheduleRefresh();
                }
            }
        } else {
            Log.i("xx", "data = null || ! data instanceof SoloSecondMatchResponseData");
            ToastUtil.showShortToast("未匹配到对手").show();
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        activity.pendingRefresh = false;
        // isDetached is set here and on a handled reply, while a success in FirstMatchCallback
        // sets it back to false.
        activity.isDetached = true;
        // An empty message shows the same text as a reply without a rival.
        ToastUtil.showShortToast("未匹配到" + (StringUtils.isEmpty(errorMessage) ? "对手" : errorMessage)).show();
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }
}
