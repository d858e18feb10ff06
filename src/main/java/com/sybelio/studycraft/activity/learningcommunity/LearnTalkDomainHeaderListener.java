/*
 * Header click handler for LearnTalkDomainActivity that finishes the activity when the header
 * reports id 0 and ignores every other id.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import com.sybelio.studycraft.view.CommonHeaderView;

class LearnTalkDomainHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final LearnTalkDomainActivity activity;

    LearnTalkDomainHeaderListener(LearnTalkDomainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int id) {
        if (id == 0) {
            activity.finish();
        }
    }
}
