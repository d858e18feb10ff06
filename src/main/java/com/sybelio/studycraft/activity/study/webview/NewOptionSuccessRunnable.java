/*
 * Runnable that switches the option fragment's errorInfoView to SUCCESS, the counterpart of the
 * ERROR state that NewOptionErrorRunnable sets.
 */
package com.sybelio.studycraft.activity.study.webview;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class NewOptionSuccessRunnable implements Runnable {
    final NewQuestionOptionWebViewFragment fragment;

    NewOptionSuccessRunnable(NewQuestionOptionWebViewFragment newQuestionOptionWebViewFragment) {
        this.fragment = newQuestionOptionWebViewFragment;
    }

    @Override
    public void run() {
        this.fragment.errorInfoView.setState(CustomErrorInfoView.ViewState.SUCCESS);
    }
}
