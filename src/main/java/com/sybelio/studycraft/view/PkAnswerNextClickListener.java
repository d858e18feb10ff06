/*
 * Handles the "next" tap on PkAnswerResultDialog: it dismisses the dialog and runs its next action
 * at once.
 */
package com.sybelio.studycraft.view;

import android.view.View;

/**
 * 点击下一题
 */
class PkAnswerNextClickListener implements android.view.View.OnClickListener {
    final PkAnswerResultDialog owner;
    PkAnswerNextClickListener(PkAnswerResultDialog dialog) {
        this.owner = dialog;
    }
    @Override
    public void onClick(View view) {
        owner.dismiss();
        // Setting nextClicked turns any pending countdown tick into a no-op, so the action does
        // not run a second time at zero.
        owner.nextClicked = true;
        if (owner.nextAction != null) {
            owner.nextAction.run();
        }
    }
}
