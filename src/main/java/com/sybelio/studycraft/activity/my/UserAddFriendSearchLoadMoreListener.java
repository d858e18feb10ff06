package com.sybelio.studycraft.activity.my;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.yr.pulltorefresh.library.PullToRefreshAdapterViewBase;

class UserAddFriendSearchLoadMoreListener implements PullToRefreshAdapterViewBase.a_2 {

    private final UserAddFriendSearchActivity activity;

    UserAddFriendSearchLoadMoreListener(UserAddFriendSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // The isLoading check stops a second load while one is still running. The footer shows
        // loading before the request.
        if (!activity.listView.isLoading()) {
            activity.logger.debug("底部加载更多");
            activity.footerView
                    .setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
            activity.onRefreshAction(2, 1);
        }

    }

}
