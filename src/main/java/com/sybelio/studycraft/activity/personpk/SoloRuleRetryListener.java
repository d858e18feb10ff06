/*
 * Retries the rules page: it shows the loading state and clears pageLoaded before reloadPage(), so
 * the flag is false again for the new load.
 */
package com.sybelio.studycraft.activity.personpk;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class SoloRuleRetryListener implements View.OnClickListener {
    final SoloRuleActivity activity;

    SoloRuleRetryListener(SoloRuleActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        activity.pageLoaded = false;
        activity.reloadPage();

    }
}
