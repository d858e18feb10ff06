/*
 * Switches the rules screen's error view to the success state, which reveals the loaded content.
 */
package com.sybelio.studycraft.activity.personpk;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class SoloRuleLoadSuccessTask implements Runnable {
    final SoloRuleActivity activity;

    SoloRuleLoadSuccessTask(SoloRuleActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        activity.errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
    }
}
