/*
 * Header listener for the chat list screen: index 0 closes the activity, and every other index
 * returns without any effect.
 */
package com.sybelio.studycraft.activity.community;

import com.sybelio.studycraft.view.CommonHeaderView;

class MessageChatListBackListener implements CommonHeaderView.OnHeaderClickListener {
    private final MessageChatListActivity activity;

    MessageChatListBackListener(MessageChatListActivity messageChatListActivity) {
        this.activity = messageChatListActivity;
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
