/*
 * Retry tap on MyAnswerActivity's error view: sets the view back to LOADING, then sends the same
 * onRefreshAction(2, 1) as a pull-to-refresh.
 */
package com.sybelio.studycraft.activity.my;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

/**
 * 
 * 我的答疑重试。
 */
class MyAnswerRetryListener implements View.OnClickListener {
    final MyAnswerActivity activity;

    MyAnswerRetryListener(MyAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        activity.onRefreshAction(2, 1);
    }
}
