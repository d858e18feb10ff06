/*
 * Header click handler for PKRankActivity that finishes the activity on header id 0 and ignores
 * every other id.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import com.sybelio.studycraft.view.CommonHeaderView;

class PKRankHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final PKRankActivity activity;

    PKRankHeaderListener(PKRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int id) {
        if (id == 0) {
            activity.finish();
        }
    }
}
