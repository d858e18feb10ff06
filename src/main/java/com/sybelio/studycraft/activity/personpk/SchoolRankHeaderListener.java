/*
 * Header click handler for the per-school rank screen. Position 0 finishes the activity and
 * returns to the rank screen below it; any other position is ignored.
 */
package com.sybelio.studycraft.activity.personpk;

import com.sybelio.studycraft.view.CommonHeaderView;

class SchoolRankHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final SchoolPersonRankActivity activity;

    SchoolRankHeaderListener(SchoolPersonRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int position) {
        // left header button
        if (position == 0) {
            activity.finish();
        }
    }
}
