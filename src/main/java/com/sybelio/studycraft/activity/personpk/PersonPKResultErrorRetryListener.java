/*
 * Click handler on the result screen's error view that retries by reloading the result web view,
 * reached through the activity held by the setup task that attached it.
 */
package com.sybelio.studycraft.activity.personpk;

import android.view.View;

class PersonPKResultErrorRetryListener implements android.view.View.OnClickListener {
    final PersonPKResultErrorViewSetup setup;

    PersonPKResultErrorRetryListener(PersonPKResultErrorViewSetup setup) {
        this.setup = setup;
    }

    @Override
    public void onClick(View v) {
        setup.activity.webView.reload();
    }
}
