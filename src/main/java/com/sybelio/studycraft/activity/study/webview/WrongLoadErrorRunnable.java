package com.sybelio.studycraft.activity.study.webview;

/**
 * Delayed load check bound to one question id; it does nothing once hasAnswered is set or the
 * question changed.
 */
class WrongLoadErrorRunnable implements Runnable {
    final StudyWriteWrongQuestionsWebViewActivity activity;
    final String expectedId;

    WrongLoadErrorRunnable(StudyWriteWrongQuestionsWebViewActivity activity, String expectedId) {
        this.activity = activity;
        this.expectedId = expectedId;
    }

    @Override
    public void run() {
        // Report an error only if the page is still unloaded and still shows the same question
        if (!activity.hasAnswered && activity.questionPaper != null && activity.questionPaper.getQuestionId().equals(expectedId)) {
            activity.showLoadState(false, "加载错误!");
        }
    }
}
