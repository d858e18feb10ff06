/*
 * Runnable that calls the message activity's onRefreshAction with 1 and 1, the same refresh
 * MessageReadCallback runs on success.
 */
package com.sybelio.studycraft.activity.classes;

class MessageRefreshTask implements Runnable {
    final MessageClassActivity activity;
    
    MessageRefreshTask(MessageClassActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.onRefreshAction(1, 1);
    }
}
