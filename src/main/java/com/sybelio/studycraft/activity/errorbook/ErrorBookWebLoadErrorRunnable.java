package com.sybelio.studycraft.activity.errorbook;

import com.sybelio.studycraft.view.CustomErrorInfoView;

/**
 * Shows the load-error state in ErrorBookWebViewFragment for one question, unless loading already
 * finished or the fragment has moved to another question, and installs a retry listener that calls
 * loadData.
 */
class ErrorBookWebLoadErrorRunnable implements Runnable {

    final ErrorBookWebViewFragment fragment;

    final String questionId;

    ErrorBookWebLoadErrorRunnable(ErrorBookWebViewFragment fragment, String questionId) {
        this.fragment = fragment;
        this.questionId = questionId;
    }

    @Override
    public void run() {
        // When a load has already finished, the error view stays as it is, even if this runnable
        // fires late.
        if (fragment.loadingFinished) {
            return;
        }
        // Only the question this runnable was created for may show the error. With no current
        // question, or a different one, the call does nothing.
        if (fragment.questionInfo != null &&
                fragment.questionInfo.getQuestionId().equals(questionId)) {
            fragment.errorInfoView.setState(CustomErrorInfoView.ViewState.ERROR, "加载出错！");
            fragment.errorInfoView.setOnClickListener(new ErrorBookWebRetryClickListener(fragment));
        }
    }
}
