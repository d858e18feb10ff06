/*
 * Header click handler for LearnManagerRequestActivity that finishes the activity when the header
 * reports id 0 and leaves every other id unhandled.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import com.sybelio.studycraft.view.CommonHeaderView;

class LearnManagerRequestHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final LearnManagerRequestActivity activity;

    LearnManagerRequestHeaderListener(LearnManagerRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int id) {
        if (id == 0) {
            activity.finish();
        }
    }
}
