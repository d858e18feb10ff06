/*
 * Delayed timeout check for the option fragment: while pageFinished is false and questionIndex
 * still equals the captured code, it shows ERROR and installs a reload handler.
 */
package com.sybelio.studycraft.activity.study.webview;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class NewOptionErrorRunnable implements Runnable {
    final NewQuestionOptionWebViewFragment fragment;
    final int code;

    NewOptionErrorRunnable(NewQuestionOptionWebViewFragment newQuestionOptionWebViewFragment, int index) {
        this.fragment = newQuestionOptionWebViewFragment;
        this.code = index;
    }

    @Override
    public void run() {
        // A mismatching code means the check came from an earlier load and is dropped.
        if (!this.fragment.pageFinished && this.code == this.fragment.questionIndex) {
            this.fragment.errorInfoView.setState(CustomErrorInfoView.ViewState.ERROR, "加载出错！");
            this.fragment.errorInfoView.setOnClickListener(new NewOptionReloadClickListener(this));
        }
    }
}
