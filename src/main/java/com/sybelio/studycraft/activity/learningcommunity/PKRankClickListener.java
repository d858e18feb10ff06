/*
 * Click handler that asks PKRankActivity to load its ranking again through loadRank.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import android.view.View;

class PKRankClickListener implements View.OnClickListener {
    final PKRankActivity activity;

    PKRankClickListener(PKRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadRank();
    }
}
