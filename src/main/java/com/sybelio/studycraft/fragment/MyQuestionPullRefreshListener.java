/*
 * Pull-to-refresh handler for MyQuestionListFragment. Only a pull from the start of the list
 * triggers refresh(2, 1), and pulls from any other direction are ignored.
 */
package com.sybelio.studycraft.fragment;

import android.widget.ListView;

import com.yr.pulltorefresh.library.PullToRefreshListView;

/**
 * 下拉刷新
 */
class MyQuestionPullRefreshListener implements PullToRefreshListView.OnListRefreshListener
{
    final MyQuestionListFragment fragment;

    @Override
    public void onRefresh(ListView listview, com.yr.pulltorefresh.library.internal.PullDirection pulldirection)
    {
        if (pulldirection == com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START)
        {
            // Same call the retry button makes.
            fragment.refresh(2, 1);
        }
    }

    MyQuestionPullRefreshListener(MyQuestionListFragment fragment)
    {
        this.fragment = fragment;
    }
}
