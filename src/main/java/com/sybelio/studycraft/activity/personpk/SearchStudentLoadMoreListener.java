package com.sybelio.studycraft.activity.personpk;

import android.widget.ListView;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.yr.pulltorefresh.library.PullToRefreshBase;

class SearchStudentLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener<ListView> {
    final SearchStudentActivity activity;

    SearchStudentLoadMoreListener(SearchStudentActivity act) {
        this.activity = act;
    }

    /**
     * Called by the list at its end. It does nothing while isRefreshing() returns true. Otherwise it marks
     * the footer as loading and requests mode 2.
     */
    @Override
    public void onLastItemVisible() {
        if (activity.listView.isRefreshing()) {
            return;
        }
        activity.logger.debug("底部加载更多");
        activity.footerView.setStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
        activity.onRefreshAction(2,
                1);

    }

}
