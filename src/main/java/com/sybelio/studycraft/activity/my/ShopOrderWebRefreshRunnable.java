/*
 * Runnable that calls ShopOrderWebViewActivity.showState with true and an empty message.
 */
package com.sybelio.studycraft.activity.my;

class ShopOrderWebRefreshRunnable implements Runnable {
    private final ShopOrderWebViewActivity activity;

    ShopOrderWebRefreshRunnable(ShopOrderWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showState(true, "");
    }

}
