package com.sybelio.studycraft.activity.errorbook;

import com.sybelio.studycraft.view.CommonHeaderView;

/**
 * Handles header taps on MarkErrorQuestionActivity: index 0 closes the screen and index 1 submits
 * the mark.
 */
class MarkErrorHeaderCallback implements CommonHeaderView.OnHeaderClickListener {

    final MarkErrorQuestionActivity activity;

    MarkErrorHeaderCallback(MarkErrorQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int index) {
        switch (index) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.submitMark();
                break;
            // Other header indices are ignored.
            default:
                break;
        }
    }
}
