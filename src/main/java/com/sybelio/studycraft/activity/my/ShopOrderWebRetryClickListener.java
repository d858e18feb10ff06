/*
 * Retry click for the order page. It sets the error view to LOADING, then loads the activity's
 * stored orderUrl again rather than reloading the current page.
 */
package com.sybelio.studycraft.activity.my;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class ShopOrderWebRetryClickListener implements View.OnClickListener {
    private final ShopOrderWebViewActivity activity;

    ShopOrderWebRetryClickListener(ShopOrderWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        activity.webView.loadUrl(activity.orderUrl);
    }

}
