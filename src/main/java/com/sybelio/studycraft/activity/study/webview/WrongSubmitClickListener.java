/*
 * Click handler that calls loadQuestions on the wrong-question activity, so submitting and
 * retrying both go through this one method.
 */
package com.sybelio.studycraft.activity.study.webview;

class WrongSubmitClickListener implements android.view.View.OnClickListener {
    final StudyWriteWrongQuestionsWebViewActivity activity;

    WrongSubmitClickListener(StudyWriteWrongQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
        activity.loadQuestions();
    }
}
