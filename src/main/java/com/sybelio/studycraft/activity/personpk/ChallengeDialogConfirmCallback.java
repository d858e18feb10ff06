/*
 * Confirm action of the daily-limit notice from ChallengeDataCallback: it dismisses that dialog
 * through the activity's requestHelper, then opens the battle whose id the stored BattleMatchInfo
 * reply carries.
 */
package com.sybelio.studycraft.activity.personpk;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.BattleMatchInfo;
import com.sybelio.studycraft.view.DialogFactory;

class ChallengeDialogConfirmCallback implements DialogFactory.ActionCallback {
    private final ChallengeDataCallback callback;
    private final Response data;

    ChallengeDialogConfirmCallback(ChallengeDataCallback callback, Response data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void onAction() {
        callback.activity.requestHelper.dismiss();
        callback.activity.openBattle(((BattleMatchInfo) data).getBattleId());
    }
}
