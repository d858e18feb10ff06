/*
 * Drives the play screen's load state from WebView events, together with PlayHandler. Starting a
 * page arms a 20-second timeout, message 1, and finishing or failing cancels it. The shared
 * pageLoaded flag decides whether a finished page shows success or error. Every clicked link is
 * loaded inside the same WebView.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class PlayWebViewClient extends WebViewClient {
    final SelfStudyPlayActivity activity;

    PlayWebViewClient(SelfStudyPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.log.debug("shouldOverrideUrlLoading");
        view.loadUrl(url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.log.debug("onPageStarted");
        // Removing any pending message first means only one timeout is armed, counted from the
        // latest page start.
        activity.handler.removeMessages(1);
        // report an error if the page has not finished within 20 seconds
        activity.handler.sendEmptyMessageDelayed(1, 20000L);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.log.debug("onPageFinished");
        // pageLoaded is still false only if neither the timeout nor onReceivedError fired, so the
        // page is shown as loaded; otherwise the error state is shown.
        if (!activity.pageLoaded) {
            activity.errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
        } else {
            activity.errorView.setState(CustomErrorInfoView.ViewState.ERROR);
        }
        activity.handler.removeMessages(1);
        // nextRequestCode is called after every finish, whether it was shown as success or as
        // error.
        activity.nextRequestCode();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        activity.log.debug("onReceivedError");
        // Setting pageLoaded here makes the later onPageFinished show the error state rather than
        // success.
        activity.pageLoaded = true;
        activity.errorView.setState(CustomErrorInfoView.ViewState.ERROR);
        activity.handler.removeMessages(1);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // the default implementation cancels the load
        super.onReceivedSslError(view, handler, error);
        activity.log.debug("onReceivedSslError");
    }
}
