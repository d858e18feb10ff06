package com.sybelio.studycraft.activity.my;

import android.view.View;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;

class MySystemNotifyFooterClickListener implements View.OnClickListener {
	final MySystemNotifyActivity activity;

	MySystemNotifyFooterClickListener(MySystemNotifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Requests the next page with the same call as scrolling to the bottom, but without the
		// listView.isRefreshing() check.
		activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
		activity.onRefreshAction(3, 3);
	}

}
