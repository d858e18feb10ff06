/*
 * Retry for the subject tree screen: shows the loading state, then calls loadData, the same method
 * that SubjectTreeItemClickListener uses after a section pick.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class SubjectTreeRetryClickListener implements View.OnClickListener {
    final SelfStudySubjectTreeActivity activity;

    SubjectTreeRetryClickListener(SelfStudySubjectTreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        activity.loadData();
    }
}
