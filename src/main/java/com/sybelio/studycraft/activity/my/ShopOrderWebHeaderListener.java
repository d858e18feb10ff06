/*
 * Header click handler for ShopOrderWebViewActivity: index 0 finishes the activity, and any other
 * header index is ignored by the default case.
 */
package com.sybelio.studycraft.activity.my;

import com.sybelio.studycraft.view.CommonHeaderView;

class ShopOrderWebHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    private final ShopOrderWebViewActivity activity;

    ShopOrderWebHeaderListener(ShopOrderWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int index) {
        switch (index) {
            case 0:
                activity.finish();
                break;
            default:
                break;
        }
    }

}
