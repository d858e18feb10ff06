/*
 * Runnable that puts the result screen's error view into its error state with an empty message and
 * attaches a retry listener, so tapping the view reloads the result web view. Each run replaces
 * the previous click listener.
 */
package com.sybelio.studycraft.activity.personpk;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class PersonPKResultErrorViewSetup implements Runnable {
    final PersonPKResultWebViewActivity activity;

    PersonPKResultErrorViewSetup(PersonPKResultWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.errorView.setState(CustomErrorInfoView.ViewState.ERROR, "");
        activity.errorView.setOnClickListener(new PersonPKResultErrorRetryListener(this));
    }
}
