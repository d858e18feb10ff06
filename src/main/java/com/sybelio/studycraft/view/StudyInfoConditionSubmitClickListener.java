package com.sybelio.studycraft.view;

import android.view.View;

/**
 * Forwards the click to the owning popup; it holds no state of its own.
 */
class StudyInfoConditionSubmitClickListener implements View.OnClickListener {
    final StudyInfoConditionPopup owner;

    StudyInfoConditionSubmitClickListener(StudyInfoConditionPopup popup) {
        owner = popup;
    }

    public void onClick(View view) {
        owner.submit();
    }
}
