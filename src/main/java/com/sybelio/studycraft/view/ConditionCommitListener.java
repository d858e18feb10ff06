/*
 * Forwards clicks on the popup's commit button to QuestionScreeningPopup.submit, which saves the
 * selection and dismisses the popup.
 */
package com.sybelio.studycraft.view;

import android.view.View;

class ConditionCommitListener implements View.OnClickListener {
    final QuestionScreeningPopup screening;

    ConditionCommitListener(QuestionScreeningPopup p) {
        this.screening = p;
    }

    @Override
    public void onClick(View v) {
        screening.submit();
    }
}
