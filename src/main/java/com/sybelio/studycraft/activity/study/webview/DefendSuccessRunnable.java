/*
 * Runnable that switches the fragment's errorInfoView to SUCCESS, the counterpart of the ERROR
 * state DefendLoadErrorRunnable sets under its checks.
 */
package com.sybelio.studycraft.activity.study.webview;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class DefendSuccessRunnable implements Runnable {
    final DefendQuestionWebViewFragment fragment;

    DefendSuccessRunnable(DefendQuestionWebViewFragment defendQuestionWebViewFragment) {
        this.fragment = defendQuestionWebViewFragment;
    }

    @Override
    public void run() {
        this.fragment.errorInfoView.setState(CustomErrorInfoView.ViewState.SUCCESS);
    }
}
