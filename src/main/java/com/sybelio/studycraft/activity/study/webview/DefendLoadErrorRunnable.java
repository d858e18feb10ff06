/*
 * Delayed check that shows the load error for one question. It acts only if the fragment's
 * timedOut flag is false and questionDetail still holds the question captured here. It then makes
 * the error view retry when clicked.
 */
package com.sybelio.studycraft.activity.study.webview;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class DefendLoadErrorRunnable implements Runnable {
    final DefendQuestionWebViewFragment fragment;
    final String questionId;

    DefendLoadErrorRunnable(DefendQuestionWebViewFragment defendQuestionWebViewFragment, String qid) {
        this.fragment = defendQuestionWebViewFragment;
        this.questionId = qid;
    }

    @Override
    public void run() {
        // A different id means the check belongs to an earlier question and is dropped; a null
        // questionDetail also skips it.
        if (!this.fragment.timedOut && this.fragment.questionDetail != null && this.fragment.questionDetail.getQuestionId().equals(this.questionId)) {
            this.fragment.errorInfoView.setState(CustomErrorInfoView.ViewState.ERROR, "加载出错！");
            this.fragment.errorInfoView.setOnClickListener(new DefendReloadClickListener(this));
        }
    }
}
