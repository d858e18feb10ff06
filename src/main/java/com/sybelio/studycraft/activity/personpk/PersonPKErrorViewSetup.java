/*
 * Runnable that switches the battle screen's error view into its error state with an empty
 * message, then makes a click on that view reload the question web view.
 */
package com.sybelio.studycraft.activity.personpk;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class PersonPKErrorViewSetup implements Runnable {
    final PersonPKActivity activity;

    PersonPKErrorViewSetup(PersonPKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.errorInfoView.setState(CustomErrorInfoView.ViewState.ERROR, "");
        // A new retry listener is attached on each run, replacing any earlier one on the same
        // view.
        activity.errorInfoView.setOnClickListener(new PersonPKErrorRetryListener(this));
    }
}
