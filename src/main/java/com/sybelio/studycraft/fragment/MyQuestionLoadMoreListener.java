package com.sybelio.studycraft.fragment;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.yr.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * 加载更多
 */
class MyQuestionLoadMoreListener implements PullToRefreshAdapterViewBase.a_2
{
    final MyQuestionListFragment fragment;

    @Override
    public void a()
    {
        fragment.logger.info(".......................setOnLastItemVisibleListener");
        // The footer switches to its loading state and refresh(3, 3) runs only when listView.B()
        // returns false.
        if (!fragment.listView.isRefreshing())
        {
            fragment.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
            fragment.logger.info("____________________mListFooter setOnLastItemVisibleListener");
            fragment.refresh(3, 3);
        }
    }

    MyQuestionLoadMoreListener(MyQuestionListFragment fragment)
    {
        this.fragment = fragment;
    }
}
