/*
 * Click handler that closes the subjective-question activity by calling its finish method, with no
 * check of answer or load state.
 */
package com.sybelio.studycraft.activity.study.webview;

class SubjectiveFinishClickListener implements android.view.View.OnClickListener {
    final SelfStudyWriteSubjectiveQuestionsWebViewActivity activity;

    SubjectiveFinishClickListener(SelfStudyWriteSubjectiveQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
        activity.finish();
    }
}
