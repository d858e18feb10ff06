/*
 * Click handler that closes the topic activity by calling its finish method, whatever its answer
 * or load state.
 */
package com.sybelio.studycraft.activity.study.webview;

class TopicFinishClickListener implements android.view.View.OnClickListener {
    final SelfStudyWriteTopicQuestionsWebViewActivity activity;

    TopicFinishClickListener(SelfStudyWriteTopicQuestionsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
        activity.finish();
    }
}
