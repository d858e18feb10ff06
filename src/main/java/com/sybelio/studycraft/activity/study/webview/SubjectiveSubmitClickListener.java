/*
 * Click handler that makes the subjective-question activity request a question again through
 * requestQuestion, whichever view was clicked.
 */
package com.sybelio.studycraft.activity.study.webview;

class SubjectiveSubmitClickListener implements android.view.View.OnClickListener {
    final SelfStudyWriteSubjectiveQuestionsWebViewActivity activity;

    SubjectiveSubmitClickListener(SelfStudyWriteSubjectiveQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
        activity.requestQuestion();
    }
}
