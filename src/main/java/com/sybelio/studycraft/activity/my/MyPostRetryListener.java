/*
 * Retry tap on MyPostActivity's error view: sets it to LOADING first, then sends
 * onRefreshAction(2, 1), the same request as pull-to-refresh.
 */
package com.sybelio.studycraft.activity.my;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

/**
 * 
 * 我的帖子重试。
 */
class MyPostRetryListener implements View.OnClickListener {
    final MyPostActivity activity;

    MyPostRetryListener(MyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        activity.onRefreshAction(2,
                1);
    }
}
