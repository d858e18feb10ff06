package com.sybelio.studycraft.activity.errorbook;

import com.sybelio.studycraft.view.CustomErrorInfoView;

/**
 * Puts ErrorBookOptionWebViewFragment's error view into its success state once the page has
 * loaded, hiding any loading or error display.
 */
class ErrorBookOptionLoadRunnable implements Runnable {

    final ErrorBookOptionWebViewFragment fragment;

    ErrorBookOptionLoadRunnable(ErrorBookOptionWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
    }
}
