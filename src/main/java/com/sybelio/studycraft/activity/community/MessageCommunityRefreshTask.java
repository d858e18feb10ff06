/*
 * A Runnable that calls onRefreshAction(1, 1) on the community message activity when run, so the
 * refresh can be scheduled instead of called directly.
 */
package com.sybelio.studycraft.activity.community;

class MessageCommunityRefreshTask implements Runnable {
    private final MessageCommuityActivity activity;

    MessageCommunityRefreshTask(MessageCommuityActivity messageCommuityActivity) {
        this.activity = messageCommuityActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.onRefreshAction(1, 1);
    }
}
