/*
 * Retries loading on the subject-point fragment by showing the loading state and calling switchTab
 * with the tab that is already current, so retry stays on the same tab.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class SubjectPointRetryClickListener implements View.OnClickListener {
    final SelfStudySubjectPointFragment fragment;

    SubjectPointRetryClickListener(SelfStudySubjectPointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        fragment.switchTab(fragment.tabIndex);
    }
}
