/*
 * Puts the seminar screen's error view into the error state and makes a tap on it reload the
 * WebView.
 */
package com.sybelio.studycraft.activity.selfstudy;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class SeminarErrorRunnable implements Runnable {
    final SelfStudySeminarActivity activity;

    SeminarErrorRunnable(SelfStudySeminarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.errorView.setState(CustomErrorInfoView.ViewState.ERROR, "");
        // Each run attaches a new listener, which replaces the one set before.
        activity.errorView.setOnClickListener(new SeminarReloadClickListener(this));
    }
}
