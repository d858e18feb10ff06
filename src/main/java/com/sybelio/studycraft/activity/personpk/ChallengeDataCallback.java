/*
 * Receives the reply to the challenge-data request of the challenge screen. A failure closes the
 * loading dialog and toasts the server message or a default text. A success opens the battle by
 * its id, first showing a one-button notice when the reply flags that the subject's counted
 * matches for today are used up. Neither path does anything more once the activity is finishing.
 */
package com.sybelio.studycraft.activity.personpk;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.BattleMatchInfo;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

class ChallengeDataCallback implements ApiCallback {
    final PersonChallengeActivity activity;

    ChallengeDataCallback(PersonChallengeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        if (!activity.isFinishing()) {
            activity.dismissLoadingDialog();

            String errorMsg;
            if (!StringUtils.isEmpty(errorMessage)) {
                errorMsg = errorMessage;
            } else {
                errorMsg = "获取失败";
            }
            ToastUtil.showShortToast(errorMsg).show();
        }
    }

    @Override
    public void onSuccess(Response data) {
        activity.dismissLoadingDialog();
        // ChallengeDialogListener sets isLoaded to true when the user closes the loading dialog,
        // so a reply that arrives after that is ignored here.
        if (!activity.isLoaded && !activity.isFinishing()) {
            activity.isLoaded = false;
            if (data instanceof BattleMatchInfo) {
                if (((BattleMatchInfo) data).getDisplayMaxTip()) {
                    activity.requestHelper = DialogFactory.showSingleButtonDialog(activity, "",
                            "该学科今日有效场次已用完，超过的场次不计算分数",
                            new ChallengeDialogConfirmCallback(this, data), null, false);
                    activity.requestHelper.setButtonText("知道了");
                    if (!activity.requestHelper.isShowing()) {
                        activity.requestHelper.show();
                    }
                } else {
                    activity.openBattle(((BattleMatchInfo) data).getBattleId());
                }
            }
        }
    }
}
