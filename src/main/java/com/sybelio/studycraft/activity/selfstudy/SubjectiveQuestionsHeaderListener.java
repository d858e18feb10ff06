/*
 * Closes the subjective questions screen when header index 0 is tapped; no other header index
 * triggers anything in this listener.
 */
package com.sybelio.studycraft.activity.selfstudy;

import com.sybelio.studycraft.view.CommonHeaderView;

class SubjectiveQuestionsHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final SelfStudySubjectiveQuestionsActivity activity;

    SubjectiveQuestionsHeaderListener(SelfStudySubjectiveQuestionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int index) {
        if (index == 0) {
            activity.finish();
        }
    }

}
