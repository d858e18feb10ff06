/*
 * Keeps navigation inside the owning CommonWebView and turns load results into listener calls. It
 * uses the owner's loadFailed flag to tell a finished page apart from one that failed.
 */
package com.sybelio.studycraft.webkit;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class CommonWebViewClient extends WebViewClient {
    final CommonWebView owner;

    CommonWebViewClient(CommonWebView view) {
        owner = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Reloads through the owner with reporting on and returns true, so the WebView does not
        // load the URL by itself.
        owner.loadFailed = false;
        ((CommonWebView) view).loadUrlWithReport(url, true);
        owner.logger.error(view.getTitle());
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // An error earlier in this load suppresses the success callbacks, because the error path
        // has already reported the failing URL.
        if (!owner.loadFailed) {
            if (owner.listener != null) {
                owner.logger.error(view.getTitle());
                owner.listener.onPageLoadSuccess();
                owner.listener.onUrlLoaded(url);
                if (view != null) {
                    owner.listener.onTitleChanged(view.getTitle());
                }
            }
        }

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        owner.loadFailed = true;
        if (owner.listener != null) {
            owner.logger.error(view.getTitle());
            owner.listener.onPageLoadError();
            owner.listener.onUrlLoaded(failingUrl);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any certificate error cancels the load.
        handler.cancel();
    }
}
