/*
 * Click handler on the battle screen's error view that retries by reloading the question web view,
 * reached through the setup task's activity reference.
 */
package com.sybelio.studycraft.activity.personpk;

import android.view.View;

class PersonPKErrorRetryListener implements android.view.View.OnClickListener {
    final PersonPKErrorViewSetup setup;

    PersonPKErrorRetryListener(PersonPKErrorViewSetup setup) {
        this.setup = setup;
    }

    @Override
    public void onClick(View v) {
        setup.activity.questionWebView.reload();
    }
}
