package com.sybelio.studycraft.activity.study.webview;

/**
 * Delayed load check. expectedId ties it to one question, so a late run after the question changed
 * does nothing.
 */
class SubjectiveLoadErrorRunnable implements Runnable {
    final SelfStudyWriteSubjectiveQuestionsWebViewActivity activity;
    final String expectedId;

    SubjectiveLoadErrorRunnable(SelfStudyWriteSubjectiveQuestionsWebViewActivity activity, String expectedId) {
        this.activity = activity;
        this.expectedId = expectedId;
    }

    @Override
    public void run() {
        // Report an error only if the page is still unloaded and still shows the same question
        if (!activity.pageFinished && activity.question != null && activity.question.getQuestionId().equals(expectedId)) {
            activity.setLoadState(false, "加载错误!");
        }
    }
}
