/*
 * Runs the owning AnswerResultDialog's leftAction on click and does nothing when it is null. The
 * field is read at click time, so later assignments take effect.
 */
package com.sybelio.studycraft.view;

import android.view.View;

class ErrorRetryClickListener implements View.OnClickListener {
    final AnswerResultDialog owner;

    ErrorRetryClickListener(AnswerResultDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.leftAction != null) {
            owner.leftAction.run();
        }
    }
}
