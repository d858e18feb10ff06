/*
 * Retry click handler for LearnManagerMemberActivity: it switches the error view to LOADING and
 * reloads the members, whose load callback later sets SUCCESS or ERROR.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class LearnManagerMemberRetryClickListener implements View.OnClickListener {
    final LearnManagerMemberActivity activity;

    LearnManagerMemberRetryClickListener(LearnManagerMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        activity.loadMembers();
    }
}
