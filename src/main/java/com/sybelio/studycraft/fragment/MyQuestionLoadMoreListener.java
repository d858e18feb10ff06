/*
 * Load-more trigger for MyQuestionListFragment. When the list's last item scrolls into view, it
 * shows the footer's loading state and asks the fragment for more rows with refresh(3, 3).
 */
package com.sybelio.studycraft.fragment;

import android.widget.ListView;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.yr.pulltorefresh.library.PullToRefreshBase;

/**
 * 加载更多
 */
class MyQuestionLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener<ListView>
{
    final MyQuestionListFragment fragment;

    @Override
    public void onLastItemVisible()
    {
        fragment.logger.info(".......................setOnLastItemVisibleListener");
        // The footer switches to its loading state and refresh(3, 3) runs only when listView.isRefreshing()
        // returns false.
        if (!fragment.listView.isRefreshing())
        {
            fragment.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
            fragment.logger.info("____________________mListFooter setOnLastItemVisibleListener");
            // Same call the footer tap makes, so scrolling to the end and tapping the footer
            // request the same further data.
            fragment.refresh(3, 3);
        }
    }

    MyQuestionLoadMoreListener(MyQuestionListFragment fragment)
    {
        this.fragment = fragment;
    }
}
