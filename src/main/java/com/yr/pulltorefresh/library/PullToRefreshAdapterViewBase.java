package com.yr.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.yr.pulltorefresh.library.internal.EmptyViewDelegate;

/**
 * Pull-to-refresh around a list: ready to pull from the start when the first item is fully shown,
 * from the end when the last one is. It reports the last item becoming visible once scrolling
 * stops, and hands adapter, item click and scroll listeners on to the list.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> implements
		AbsListView.OnScrollListener {

	private AbsListView.OnScrollListener onScrollListener;
	private boolean lastItemVisible;

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
		getRefreshableView().setOnScrollListener(this);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		getRefreshableView().setOnScrollListener(this);
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		if (onScrollListener != null) {
			onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && onLastItemVisibleListener != null
				&& lastItemVisible) {
			onLastItemVisibleListener.onLastItemVisible();
		}
		if (onScrollListener != null) {
			onScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	public void setAdapter(ListAdapter adapter) {
		((AdapterView<ListAdapter>) getRefreshableView()).setAdapter(adapter);
	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
		onScrollListener = listener;
	}

	/** Gives the empty view to the list itself (the list's setEmptyView comes back here). */
	protected void setEmptyViewInternal(View emptyView) {
		((EmptyViewDelegate) getRefreshableView()).setEmptyViewInternal(emptyView);
	}

	@Override
	protected boolean isReadyForPullStart() {
		T list = getRefreshableView();
		if (list.getAdapter() == null || list.getAdapter().isEmpty()) {
			return true;
		}
		if (list.getFirstVisiblePosition() > 0) {
			return false;
		}
		View first = list.getChildAt(0);
		return first == null || first.getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		T list = getRefreshableView();
		if (list.getAdapter() == null || list.getAdapter().isEmpty()) {
			return true;
		}
		int lastIndex = list.getAdapter().getCount() - 1;
		if (list.getLastVisiblePosition() < lastIndex) {
			return false;
		}
		View last = list.getChildAt(list.getChildCount() - 1);
		return last == null || last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	/** the list's setOnItemLongClickListener */
	public final void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		getRefreshableView().setOnItemLongClickListener(listener);
	}
}
