/*
 * Declares the public contract of a pull-to-refresh widget that wraps a refreshable view of type
 * T. It covers enabling and direction (mode) control, per-direction labels and loading drawables,
 * scroll animation settings, refresh-state queries and ending a refresh. Many setters come in
 * pairs, where the overload taking a PullDirection targets a single direction. In this package,
 * WebProgressClient calls onRefreshComplete when a page finishes loading, and
 * PullToRefreshListView.refreshIfActive calls setInitialMode while a refresh is running.
 */
package com.yr.pulltorefresh.library;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Interpolator;

import com.yr.pulltorefresh.library.internal.PullDirection;
import com.yr.pulltorefresh.library.internal.RefreshState;

/**
 * Public operations of a pull-to-refresh view.
 */
public interface IPullToRefresh<T extends View> {

	public abstract boolean isPullToRefreshEnabled();

	public abstract PullDirection getMode();

	public abstract void setLoadingDrawable(Drawable layoutDrawable);

	public abstract void setLoadingDrawable(Drawable layoutDrawable,
			PullDirection mode);

	public abstract void setScrollAnimationInterpolator(
			Interpolator interpolator);

	public abstract void setOnLastItemVisibleListener(
			PullToRefreshBase.OnLastItemVisibleListener<T> listener);

	public abstract void setOnRefreshListener(
			PullToRefreshBase.OnRefreshListener<T> refreshListener);

	public abstract void setMode(PullDirection mode);

	/**
	 * Returns the wrapped view; the listener adapters in this package pass this inner view, not
	 * the wrapper, to their client callbacks.
	 */
	public abstract T getRefreshableView();

	public abstract void setPullToRefreshEnabled(boolean pullToRefreshOverScrollEnabled);

	public abstract void setPullLabel(String pullLabel);

	public abstract void setPullLabel(String pullLabel, PullDirection mode);

	public abstract void setRefreshingLabel(String refreshingLabel);

	public abstract void setRefreshingLabel(String refreshingLabel,
			PullDirection mode);

	public abstract void setReleaseLabel(String releaseLabel);

	public abstract void setReleaseLabel(String releaseLabel,
			PullDirection mode);

	public abstract void setReleaseLoadingDrawable(Drawable layoutDrawable);

	public abstract void setReleaseLoadingDrawable(Drawable layoutDrawable,
			PullDirection mode);

	public abstract void setShowViewWhileRefreshing(boolean state);

	public abstract void setMode(PullDirection mode, boolean immediately);

	/**
	 * PullToRefreshListView.refreshIfActive passes getMode() here, but only while getState() is
	 * REFRESHING or MANUAL_REFRESHING.
	 */
	public abstract void setInitialMode(PullDirection mode);

	public abstract RefreshState getState();

	public abstract void setRefreshing();

	public abstract void setScrollingWhileRefreshing(
			boolean allowScrollingWhileRefreshing);

	public abstract void setLoadingMode(PullDirection mode);

	public abstract boolean isRefreshing();

	public abstract void onRefreshComplete();

	public abstract void setLastUpdatedLabel(String lastUpdatedLabel);

	public abstract PullDirection getCurrentMode();

	public abstract boolean isScrollingEnabled();

	public abstract boolean isOverscrollEnabled();

	public abstract boolean isShowViewWhileRefreshing();

	public abstract Interpolator getScrollAnimationInterpolator();

}
