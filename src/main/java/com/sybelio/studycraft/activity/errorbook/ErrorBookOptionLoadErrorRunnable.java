package com.sybelio.studycraft.activity.errorbook;

import com.sybelio.studycraft.view.CustomErrorInfoView;

/**
 * Shows the load-error state in ErrorBookOptionWebViewFragment for one option, unless the fragment
 * has timed out or a different option is now shown. It installs a retry listener that keeps a
 * reference to this runnable so the retry reuses the same option position.
 */
class ErrorBookOptionLoadErrorRunnable implements Runnable {

    final ErrorBookOptionWebViewFragment fragment;

    final int position;

    ErrorBookOptionLoadErrorRunnable(ErrorBookOptionWebViewFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        // When timedOut is already set, this runnable makes no change to the error view.
        if (fragment.timedOut) {
            return;
        }
        // A late error for an option the user has moved away from is dropped. For example, an
        // error for position 2 while optionIndex is 3 changes nothing.
        if (position == fragment.optionIndex) {
            fragment.errorView.setState(CustomErrorInfoView.ViewState.ERROR, "加载出错！");
            fragment.errorView.setOnClickListener(new ErrorBookOptionRetryClickListener(this));
        }
    }
}
