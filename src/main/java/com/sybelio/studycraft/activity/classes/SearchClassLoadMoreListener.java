package com.sybelio.studycraft.activity.classes;

import android.widget.ListView;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.yr.pulltorefresh.library.PullToRefreshBase;

class SearchClassLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener<ListView> {
    final SearchClassActivity activity;

    SearchClassLoadMoreListener(SearchClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        if (!activity.listView.isRefreshing()) {
            activity.log.info("底部加载更多");
            // Sets the footer to loading before the request, the same as the footer click, which
            // makes the same onRefreshAction(2, 1) call.
            activity.footerView
                    .setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
            activity.onRefreshAction(2, 1);
        }
    }
}
