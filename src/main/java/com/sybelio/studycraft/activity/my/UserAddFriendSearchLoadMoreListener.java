/*
 * Drives load-more on UserAddFriendSearchActivity's list. Each time the last row becomes visible,
 * it requests the next page unless the list is already loading.
 */
package com.sybelio.studycraft.activity.my;

import android.widget.ListView;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.yr.pulltorefresh.library.PullToRefreshBase;

class UserAddFriendSearchLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener<ListView> {

    private final UserAddFriendSearchActivity activity;

    UserAddFriendSearchLoadMoreListener(UserAddFriendSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        // isLoading guards against repeats, since the last row can report visible several times
        // while a load is running. Without the guard, each report would start another
        // onRefreshAction(2, 1).
        if (!activity.listView.isLoading()) {
            activity.logger.debug("底部加载更多");
            // The footer is switched to loading before the request starts, so it already shows the
            // loading status when the request begins.
            activity.footerView
                    .setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
            activity.onRefreshAction(2, 1);
        }

    }

}
