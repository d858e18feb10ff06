/*
 * Retry click for the share page. It sets the error view to LOADING, then has the WebView reload
 * whatever page it currently holds.
 */
package com.sybelio.studycraft.activity.my;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class ShareWebRetryClickListener implements View.OnClickListener {
    private final ShareWebViewActivity activity;

    ShareWebRetryClickListener(ShareWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        activity.webView.reload();
    }

}
