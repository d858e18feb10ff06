/*
 * A Runnable that calls onRefreshAction(1, 1) on the chat list activity when run, so the refresh
 * can be scheduled instead of called directly.
 */
package com.sybelio.studycraft.activity.community;

class MessageChatListRefreshTask implements Runnable {
    private final MessageChatListActivity activity;

    MessageChatListRefreshTask(MessageChatListActivity messageChatListActivity) {
        this.activity = messageChatListActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.onRefreshAction(1, 1);
    }
}
