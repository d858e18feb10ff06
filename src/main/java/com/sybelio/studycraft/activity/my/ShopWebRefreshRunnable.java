/*
 * Runnable that calls ShopWebViewActivity.showState with true and an empty message.
 */
package com.sybelio.studycraft.activity.my;

class ShopWebRefreshRunnable implements Runnable {
    private final ShopWebViewActivity activity;

    ShopWebRefreshRunnable(ShopWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showState(true, "");
    }

}
