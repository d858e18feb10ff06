/*
 * Closes the play screen when header index 0 is tapped; every other header index is ignored, so
 * extra header buttons do nothing here.
 */
package com.sybelio.studycraft.activity.selfstudy;

import com.sybelio.studycraft.view.CommonHeaderView;

class PlayHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final SelfStudyPlayActivity activity;

    PlayHeaderListener(SelfStudyPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int index) {
        if (0 == index) {
            activity.finish();
        }
    }
}
