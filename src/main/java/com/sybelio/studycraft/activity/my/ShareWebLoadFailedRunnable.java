/*
 * Runnable that calls ShareWebViewActivity.showState with false and a fixed retry message.
 */
package com.sybelio.studycraft.activity.my;

class ShareWebLoadFailedRunnable implements Runnable {
    private final ShareWebViewActivity activity;

    ShareWebLoadFailedRunnable(ShareWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showState(false, "数据加载失败，请重试!");
    }

}
