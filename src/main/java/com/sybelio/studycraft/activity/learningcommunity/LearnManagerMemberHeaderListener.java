/*
 * Header click handler for LearnManagerMemberActivity that finishes the activity when the header
 * id is 0 and ignores every other id.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import com.sybelio.studycraft.view.CommonHeaderView;

class LearnManagerMemberHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final LearnManagerMemberActivity activity;

    LearnManagerMemberHeaderListener(LearnManagerMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int id) {
        if (id == 0) {
            activity.finish();
        }
    }
}
