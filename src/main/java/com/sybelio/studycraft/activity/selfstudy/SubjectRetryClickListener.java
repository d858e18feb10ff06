/*
 * Retry for the subject screen: shows the loading state in the error view, then calls requestData
 * to fetch the screen's data again.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class SubjectRetryClickListener implements View.OnClickListener {
    final SelfStudySubjectActivity activity;

    SubjectRetryClickListener(SelfStudySubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        activity.requestData();
    }
}
