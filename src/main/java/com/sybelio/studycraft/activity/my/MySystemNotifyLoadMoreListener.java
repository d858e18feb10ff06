package com.sybelio.studycraft.activity.my;

import android.widget.ListView;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.yr.pulltorefresh.library.PullToRefreshBase;

class MySystemNotifyLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener<ListView> {
	final MySystemNotifyActivity activity;

	MySystemNotifyLoadMoreListener(MySystemNotifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		// Only when the listView.isRefreshing() check is false. The footer stays in the loading state until
		// the data callback resets it.
		if (!activity.listView.isRefreshing()) {
			activity.logger.error("底部加载更多");
			activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
			activity.onRefreshAction(3, 3);
		}
	}
}
