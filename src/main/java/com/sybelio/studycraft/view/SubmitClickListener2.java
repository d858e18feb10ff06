package com.sybelio.studycraft.view;

import android.view.View;

/**
 * Forwards the click to the owning popup; it holds no state of its own.
 */
class SubmitClickListener2 implements View.OnClickListener {
    final StudyInfoConditionPopup owner;

    SubmitClickListener2(StudyInfoConditionPopup studyconditionpopup2) {
        owner = studyconditionpopup2;
    }

    public void onClick(View view) {
        owner.submit();
    }
}
