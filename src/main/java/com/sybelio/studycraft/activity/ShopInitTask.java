/*
 * Runnable that clears the shop web view cache through the static
 * ShopWebViewActivity.clearWebCache, on whatever thread runs it.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.studycraft.activity.my.ShopWebViewActivity;

class ShopInitTask implements Runnable {

    final MainActivity mainActivity;

    ShopInitTask(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        ShopWebViewActivity.clearWebCache();
    }
}
