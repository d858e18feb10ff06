/*
 * Wraps a WebView for pull-to-refresh. Each constructor registers a handler that forwards pulls to
 * an optional OnWebRefreshListener, and attaches a chrome client that ends the refresh once page
 * progress reaches 100. Pull readiness comes from the WebView's scroll position against its scaled
 * content height, and saved state is delegated to the WebView.
 */
package com.yr.pulltorefresh.library;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.yr.pulltorefresh.library.internal.PullDirection;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

	public interface OnWebRefreshListener {
		void onRefresh(WebView refreshView);
	}

	OnWebRefreshListener onRefreshListener = null;

	private OnRefreshListener<WebView> defaultListener = new WebViewRefreshHandler(
			this);
	/**
	 * Holds a reference to this wrapper, so onProgressChanged can call onRefreshComplete on it.
	 */
	private final WebChromeClient chromeClient = new WebProgressClient(this);

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		return createWebView(context, attrs);
	}

	public PullToRefreshWebView(Context context) {
		super(context);
		setOnRefreshListener(defaultListener);
		// This runs after super(...), because the refreshable view must exist before its chrome
		// client can be set.
		getRefreshableView().setWebChromeClient(chromeClient);
	}

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnRefreshListener(defaultListener);
		getRefreshableView().setWebChromeClient(chromeClient);
	}

	public PullToRefreshWebView(Context context, PullDirection mode) {
		super(context, mode);
		setOnRefreshListener(defaultListener);
		getRefreshableView().setWebChromeClient(chromeClient);
	}

	public void setOnRefreshListener(OnWebRefreshListener listener) {
		this.onRefreshListener = listener;
	}

	@Override
	public final Orientation getScrollDirection() {
		return Orientation.VERTICAL_SCROLL;
	}

	protected WebView createWebView(Context context, AttributeSet attrs) {
		return new WebView(context, attrs);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected boolean isReadyForPullStart() {
		// Pulling from the start is allowed only when the page is scrolled exactly to the top.
		return getRefreshableView().getScrollY() == 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected boolean isReadyForPullEnd() {
		// Converts content height to pixels using the current zoom. For example, content 1000 ×
		// scale 1.5 floors to 1500; with a view height of 800, a pull from the end is ready once
		// scrollY is at least 700.
		float exactContentHeight = FloatMath.floor(getRefreshableView()
				.getContentHeight() * getRefreshableView().getScale());
		return getRefreshableView().getScrollY() >= exactContentHeight
				- getRefreshableView().getHeight();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restore and save both use the WebView's own saveState and restoreState on the same
		// Bundle.
		getRefreshableView().restoreState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle saveState) {
		getRefreshableView().saveState(saveState);
	}

}
