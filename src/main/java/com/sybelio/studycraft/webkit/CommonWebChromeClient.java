/*
 * Logs each page title received by the bridge chrome client through the owner's logger. It then
 * forwards the title to the owning web view's listener, if one is set.
 */
package com.sybelio.studycraft.webkit;

import android.content.Context;
import android.webkit.WebView;

class CommonWebChromeClient extends BridgeWebChromeClient {
    final CommonWebView owner;

    CommonWebChromeClient(CommonWebView view, Context context, JsCallbackListener listener) {
        super(context, listener);
        owner = view;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        owner.logger.error(title);
        if (owner.listener != null) {
            owner.listener.onTitleChanged(title);
        }
    }

}
