/*
 * Click handler that retries by calling requestQuestions on the topic activity, the same call the
 * submit listener makes.
 */
package com.sybelio.studycraft.activity.study.webview;

class TopicRetryClickListener implements android.view.View.OnClickListener {
    final SelfStudyWriteTopicQuestionsWebViewActivity activity;

    TopicRetryClickListener(SelfStudyWriteTopicQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
        activity.requestQuestions();
    }
}
