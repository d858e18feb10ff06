/*
 * Dialog action callback that only dismisses the battle activity's exit dialog and leaves the
 * activity running, unlike the exit callback that also finishes it.
 */
package com.sybelio.studycraft.activity.personpk;

import com.sybelio.dialog.DialogFactory;

class PersonPKDialogDismissListener implements DialogFactory.ActionCallback {
    final PersonPKActivity activity;

    PersonPKDialogDismissListener(PersonPKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.exitDialog.dismiss();
    }
}
