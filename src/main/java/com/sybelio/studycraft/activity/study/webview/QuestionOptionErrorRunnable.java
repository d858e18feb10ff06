/*
 * Shows the fragment's error state with a retry handler, but only when loadFailed is false and
 * questionIndex still equals the index this task was made for. A task for another question does
 * nothing.
 */
package com.sybelio.studycraft.activity.study.webview;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class QuestionOptionErrorRunnable implements Runnable {
    final QuestionOptionWebViewFragment fragment;
    final int index;

    QuestionOptionErrorRunnable(QuestionOptionWebViewFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void run() {
        if (!fragment.loadFailed && index == fragment.questionIndex) {
            fragment.errorInfoView.setState(CustomErrorInfoView.ViewState.ERROR, "加载出错！");
            fragment.errorInfoView.setOnClickListener(new QuestionOptionRetryClickListener(this));
        }
    }
}
