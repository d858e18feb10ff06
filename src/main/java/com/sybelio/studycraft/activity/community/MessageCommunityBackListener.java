/*
 * Header listener for the community message screen: index 0 closes the activity, and every other
 * index returns without any effect.
 */
package com.sybelio.studycraft.activity.community;

import com.sybelio.studycraft.view.CommonHeaderView;

class MessageCommunityBackListener implements CommonHeaderView.OnHeaderClickListener {
    private final MessageCommuityActivity activity;

    MessageCommunityBackListener(MessageCommuityActivity messageCommuityActivity) {
        this.activity = messageCommuityActivity;
    }

    @Override
    public void onIndexSelected(int index) {
        switch (index) {
            case 0:
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
