package com.sybelio.studycraft.activity.errorbook;

import com.sybelio.studycraft.view.CommonHeaderView;

/**
 * Handles header taps on ErrorBookSimilarListActivity. Only index 0 acts, and it closes the
 * screen.
 */
class SimilarListHeaderCallback implements CommonHeaderView.OnHeaderClickListener {

    final ErrorBookSimilarListActivity activity;

    SimilarListHeaderCallback(ErrorBookSimilarListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int index) {
        if (index == 0) {
            activity.finish();
        }
    }
}
