/*
 * Retry for the subjective questions screen calls loadData directly, without first setting a
 * loading state as the other retry listeners do.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.view.View;

class SubjectiveQuestionsRetryListener implements View.OnClickListener {
    final SelfStudySubjectiveQuestionsActivity activity;

    SubjectiveQuestionsRetryListener(SelfStudySubjectiveQuestionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadData();
    }

}
