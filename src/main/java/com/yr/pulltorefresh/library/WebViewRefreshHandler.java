/*
 * Forwards both pull directions to the web view's single OnWebRefreshListener with the inner
 * WebView; the direction is dropped, so the client sees start and end pulls the same way.
 */
package com.yr.pulltorefresh.library;

import android.webkit.WebView;

class WebViewRefreshHandler implements
		PullToRefreshBase.OnRefreshListener<WebView> {
	final PullToRefreshWebView webView;

	WebViewRefreshHandler(PullToRefreshWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onPullFromStart(PullToRefreshBase<WebView> refreshView) {
		// Does nothing while no client listener is set.
		if(this.webView.onRefreshListener != null) {
			this.webView.onRefreshListener.onRefresh(refreshView.getRefreshableView());
		}
	}
	
	@Override
	public void onPullFromEnd(PullToRefreshBase<WebView> refreshView) {
		if(this.webView.onRefreshListener != null) {
			this.webView.onRefreshListener.onRefresh(refreshView.getRefreshableView());
		}
	}
	
}
