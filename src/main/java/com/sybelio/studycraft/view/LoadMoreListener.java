package com.sybelio.studycraft.view;

import com.yr.pulltorefresh.library.PullToRefreshAdapterViewBase;

class LoadMoreListener implements PullToRefreshAdapterViewBase.a_2 {
    final PullToRefrushFrameLayout layout;

    LoadMoreListener(PullToRefrushFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void a() {
        // A footer refresh with source 3 fires only when listView.B() returns false. Otherwise the
        // footer status stays unchanged.
        if (!layout.listView.isRefreshing()) {
            layout.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
            if (layout.refreshCallback != null) {
                layout.refreshCallback.onRefreshAction(PullRefreshListener.TYPE_FOOTER, 3);
            }
        }
    }
}
