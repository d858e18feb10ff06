/*
 * Closes the rank screen when header index 0 is tapped; taps on any other header index have no
 * effect in this listener.
 */
package com.sybelio.studycraft.activity.selfstudy;

import com.sybelio.studycraft.view.CommonHeaderView;

class RankHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final SelfStudyRankActivity activity;

    RankHeaderListener(SelfStudyRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int index) {
        if (index == 0) {
            activity.finish();
        }
    }

}
