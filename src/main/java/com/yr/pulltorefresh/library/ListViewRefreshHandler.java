/*
 * Adapts the wrapper's two-direction refresh callback to the list view's single
 * OnListRefreshListener, passing the inner ListView and the direction that was pulled.
 */
package com.yr.pulltorefresh.library;

import android.widget.ListView;

import com.yr.pulltorefresh.library.internal.PullDirection;

class ListViewRefreshHandler implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	final PullToRefreshListView listView;

	ListViewRefreshHandler(PullToRefreshListView listView) {
		this.listView = listView;
	}

	@Override
	public void onPullFromStart(PullToRefreshBase<ListView> refreshView) {
		// The client listener stays null until set, so a pull with no listener does nothing here.
		if(this.listView.onRefreshListener != null) {
			this.listView.onRefreshListener.onRefresh(refreshView.getRefreshableView(), PullDirection.PULL_FROM_START);
		}
	}
	
	@Override
	public void onPullFromEnd(PullToRefreshBase<ListView> refreshView) {
		if(this.listView.onRefreshListener != null) {
			this.listView.onRefreshListener.onRefresh(refreshView.getRefreshableView(), PullDirection.PULL_FROM_END);
		}
	}
	
}
