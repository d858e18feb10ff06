/*
 * Click handler that retries by calling loadQuestions on the wrong-question activity, the same
 * call the submit listener makes.
 */
package com.sybelio.studycraft.activity.study.webview;

class WrongRetryClickListener implements android.view.View.OnClickListener {
    final StudyWriteWrongQuestionsWebViewActivity activity;

    WrongRetryClickListener(StudyWriteWrongQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
        activity.loadQuestions();
    }
}
