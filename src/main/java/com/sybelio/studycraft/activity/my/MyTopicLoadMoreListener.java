package com.sybelio.studycraft.activity.my;

import android.widget.ListView;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.yr.pulltorefresh.library.PullToRefreshBase;

class MyTopicLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener<ListView> {
	final MyTopicActivity activity;

	MyTopicLoadMoreListener(MyTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		// Loads the next page only when the listView.isRefreshing() check is false. The footer shows loading
		// until the response resets it.
		if (!activity.listView.isRefreshing()) {
			activity.logger.error("底部加载更多");
			activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
			activity.onRefreshAction(3, 3);
		}
	}
}
