/*
 * Runnable that calls ShopOrderWebViewActivity.showState with true and an empty message.
 */
package com.sybelio.studycraft.activity.my;

class ShopOrderWebReloadRunnable implements Runnable {
    private final ShopOrderWebViewActivity activity;

    ShopOrderWebReloadRunnable(ShopOrderWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showState(true, "");
    }

}
