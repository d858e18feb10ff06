package com.sybelio.studycraft.activity.errorbook;

import android.view.View;

/**
 * Click handler that makes SeeErrorActivity load its wrong questions again.
 */
class SeeErrorRefreshClickListener implements View.OnClickListener {

    final SeeErrorActivity activity;

    SeeErrorRefreshClickListener(SeeErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadWrongQuestions();
    }
}
