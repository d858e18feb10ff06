/*
 * Task that switches the fragment's error view to its SUCCESS state, the counterpart of the error
 * task that sets ERROR.
 */
package com.sybelio.studycraft.activity.study.webview;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class QuestionOptionSuccessRunnable implements Runnable {
    final QuestionOptionWebViewFragment fragment;

    QuestionOptionSuccessRunnable(QuestionOptionWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.errorInfoView.setState(CustomErrorInfoView.ViewState.SUCCESS);
    }
}
