/*
 * Ends the web view's refresh once a page load reports full progress (100), so the client does not
 * need to call onRefreshComplete itself.
 */
package com.yr.pulltorefresh.library;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressClient extends WebChromeClient {
	final PullToRefreshWebView webView;

	WebProgressClient(PullToRefreshWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			this.webView.onRefreshComplete();
		}
	}
}
