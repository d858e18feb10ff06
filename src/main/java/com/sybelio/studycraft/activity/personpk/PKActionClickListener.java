/*
 * Any click on the view this listener is attached to calls loadBattle on the PK activity.
 */
package com.sybelio.studycraft.activity.personpk;

import android.view.View;

class PKActionClickListener implements View.OnClickListener {
    private final PersonPKActivity activity;

    PKActionClickListener(PersonPKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadBattle();
    }
}
