/*
 * Click handler that restarts loading of the battle result by calling loadResult() on the result
 * activity; each click starts a new call.
 */
package com.sybelio.studycraft.activity.personpk;

import android.view.View;

class PersonPKResultReloadListener implements android.view.View.OnClickListener {
    final PersonPKResultWebViewActivity activity;

    PersonPKResultReloadListener(PersonPKResultWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadResult();
    }
}
