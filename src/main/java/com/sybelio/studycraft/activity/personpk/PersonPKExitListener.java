/*
 * Dialog action that leaves the battle. It dismisses the exit dialog, calls AdManager.release(),
 * finishes the activity and then posts a PK_BATTLE_EXITED event, so subscribers of EventCenter
 * learn of the exit.
 */
package com.sybelio.studycraft.activity.personpk;

import com.sybelio.dialog.DialogFactory;
import com.sybelio.studycraft.event.AdManager;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;

class PersonPKExitListener implements DialogFactory.ActionCallback {
    final PersonPKActivity activity;

    PersonPKExitListener(PersonPKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.exitDialog.dismiss();
        AdManager.release();
        activity.finish();
        EventCenter.post(new EventCenter.Event(EventCodes.PK_BATTLE_EXITED));
    }
}
