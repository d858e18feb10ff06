package com.sybelio.studycraft.view;

import android.widget.ListView;

import com.yr.pulltorefresh.library.PullToRefreshBase;

class LoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener<ListView> {
    final PullToRefrushFrameLayout layout;

    LoadMoreListener(PullToRefrushFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onLastItemVisible() {
        // A footer refresh with source 3 fires only when listView.isRefreshing() returns false. Otherwise the
        // footer status stays unchanged.
        if (!layout.listView.isRefreshing()) {
            layout.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
            if (layout.refreshCallback != null) {
                layout.refreshCallback.onRefreshAction(PullRefreshListener.TYPE_FOOTER, 3);
            }
        }
    }
}
