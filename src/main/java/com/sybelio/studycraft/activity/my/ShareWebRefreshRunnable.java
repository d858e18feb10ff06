/*
 * Runnable that calls ShareWebViewActivity.showState with true and an empty message.
 */
package com.sybelio.studycraft.activity.my;

class ShareWebRefreshRunnable implements Runnable {
    private final ShareWebViewActivity activity;

    ShareWebRefreshRunnable(ShareWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showState(true, "");
    }

}
