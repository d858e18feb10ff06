/*
 * Runnable that calls ShopWebViewActivity.showState with true and an empty message.
 */
package com.sybelio.studycraft.activity.my;

class ShopWebReloadRunnable implements Runnable {
    private final ShopWebViewActivity activity;

    ShopWebReloadRunnable(ShopWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showState(true, "");
    }

}
