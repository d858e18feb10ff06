/*
 * Runnable that calls ShopOrderWebViewActivity.showState with false and a fixed retry message.
 */
package com.sybelio.studycraft.activity.my;

class ShopOrderWebLoadFailedRunnable implements Runnable {
    private final ShopOrderWebViewActivity activity;

    ShopOrderWebLoadFailedRunnable(ShopOrderWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showState(false, "数据加载失败，请重试!");
    }

}
