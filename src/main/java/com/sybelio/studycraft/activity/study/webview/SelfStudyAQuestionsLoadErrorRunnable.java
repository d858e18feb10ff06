/*
 * Task that shows the activity's load error only when isLoadingPage is false and currentQuestion
 * still has the id captured when the task was made. A missing question or a different id leaves
 * the screen unchanged.
 */
package com.sybelio.studycraft.activity.study.webview;

class SelfStudyAQuestionsLoadErrorRunnable implements Runnable {
    final SelfStudyAQuestionsWebViewActivity activity;
    final String questionId;

    SelfStudyAQuestionsLoadErrorRunnable(SelfStudyAQuestionsWebViewActivity activity,
                                         String questionId) {
        this.activity = activity;
        this.questionId = questionId;
    }

    @Override
    public void run() {
        if (!activity.isLoadingPage
                && activity.currentQuestion != null
                && activity.currentQuestion.getQuestionId().equals(questionId)) {
            activity.showErrorState(false, "加载错误!");
        }
    }
}
