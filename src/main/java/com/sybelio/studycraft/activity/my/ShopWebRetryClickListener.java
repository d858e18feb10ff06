/*
 * Retry click for the shop page. It sets the error view to LOADING, then loads the activity's
 * currentUrl field into the WebView.
 */
package com.sybelio.studycraft.activity.my;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class ShopWebRetryClickListener implements View.OnClickListener {
    private final ShopWebViewActivity activity;

    ShopWebRetryClickListener(ShopWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        activity.webView.loadUrl(activity.currentUrl);
    }

}
