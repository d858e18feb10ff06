package com.sybelio.studycraft.activity.study.webview;

/**
 * Delayed load check bound to one question id; a late run after the question changed does nothing.
 */
class TopicLoadErrorRunnable implements Runnable {
    final SelfStudyWriteTopicQuestionsWebViewActivity activity;
    final String expectedId;

    TopicLoadErrorRunnable(SelfStudyWriteTopicQuestionsWebViewActivity activity, String expectedId) {
        this.activity = activity;
        this.expectedId = expectedId;
    }

    @Override
    public void run() {
        // Report an error only if the page is still unloaded and still shows the same question
        if (!activity.pageLoaded && activity.topicData != null && activity.topicData.getQuestionId().equals(expectedId)) {
            activity.showErrorState(false, "加载错误!");
        }
    }
}
