package com.sybelio.studycraft.activity.errorbook;

import android.view.View;

/**
 * Click handler on MarkErrorQuestionActivity that calls its loadData.
 */
class MarkErrorSubmitClickListener implements View.OnClickListener {

    final MarkErrorQuestionActivity activity;

    MarkErrorSubmitClickListener(MarkErrorQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadData();
    }
}
