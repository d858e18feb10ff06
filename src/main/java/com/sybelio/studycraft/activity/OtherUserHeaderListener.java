/*
 * Header click handler for OtherUserInfoActivity. Index 0 finishes the activity and index 1 opens
 * its more popup; any other index is ignored.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.studycraft.view.CommonHeaderView;

class OtherUserHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final OtherUserInfoActivity otherUserActivity;

    OtherUserHeaderListener(OtherUserInfoActivity otherUserActivity) {
        this.otherUserActivity = otherUserActivity;
    }

    @Override
    public void onIndexSelected(int position) {
        if (position == 0) {
            otherUserActivity.finish();
        } else if (position == 1) {
            otherUserActivity.showMorePopup();
        }
    }
}
