/*
 * Click handler that calls requestQuestions on the topic activity, so submitting and retrying both
 * go through this one method.
 */
package com.sybelio.studycraft.activity.study.webview;

class TopicSubmitClickListener implements android.view.View.OnClickListener {
    final SelfStudyWriteTopicQuestionsWebViewActivity activity;

    TopicSubmitClickListener(SelfStudyWriteTopicQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
        activity.requestQuestions();
    }
}
