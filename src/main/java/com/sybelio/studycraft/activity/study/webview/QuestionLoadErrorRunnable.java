package com.sybelio.studycraft.activity.study.webview;

/**
 * Delayed load check for the fragment, guarded by timedOut and the question id.
 */
class QuestionLoadErrorRunnable implements Runnable {
    final AnalysisQuestionWebViewFragment fragment;
    final String expectedId;

    QuestionLoadErrorRunnable(AnalysisQuestionWebViewFragment fragment, String expectedId) {
        this.fragment = fragment;
        this.expectedId = expectedId;
    }

    @Override
    public void run() {
        // Report an error only if the page is still unloaded and still shows the same question
        if (!fragment.timedOut && fragment.questionDetail != null && fragment.questionDetail.getQuestionId().equals(expectedId)) {
            fragment.errorInfoView.setState(com.sybelio.studycraft.view.CustomErrorInfoView.ViewState.ERROR, "加载出错！");
            // setOnClickListener replaces any earlier listener, so repeated errors leave a single
            // reload handler.
            fragment.errorInfoView.setOnClickListener(new ReloadClickListener(this));
        }
    }
}
