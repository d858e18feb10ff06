/*
 * Header click handler for ShopWebViewActivity. Index 0 finishes the activity, index 1 opens
 * ShopOrderWebViewActivity with an intent that carries no extras, and other indices do nothing.
 */
package com.sybelio.studycraft.activity.my;

import android.content.Intent;

import com.sybelio.studycraft.view.CommonHeaderView;

class ShopWebHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    private final ShopWebViewActivity activity;

    ShopWebHeaderListener(ShopWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int index) {
        if (index == 0) {
            activity.finish();
        } else if (index == 1) {
            Intent intent = new Intent(activity, ShopOrderWebViewActivity.class);
            activity.startActivity(intent);
        }
    }

}
