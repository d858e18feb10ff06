/*
 * Runnable that calls ShopWebViewActivity.showState with false and a fixed retry message.
 */
package com.sybelio.studycraft.activity.my;

class ShopWebLoadFailedRunnable implements Runnable {
    private final ShopWebViewActivity activity;

    ShopWebLoadFailedRunnable(ShopWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showState(false, "数据加载失败，请重试!");
    }

}
