package com.sybelio.studycraft.activity.my;

import android.view.View;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;

/**
 * Footer tap: shows loading and requests 3 and 3, without the listView.isRefreshing() check the scroll
 * listener applies.
 */
class MyAnswerLoadMoreClickListener implements View.OnClickListener {
    final MyAnswerActivity activity;

    MyAnswerLoadMoreClickListener(MyAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
        activity.onRefreshAction(3, 3);
    }
}
