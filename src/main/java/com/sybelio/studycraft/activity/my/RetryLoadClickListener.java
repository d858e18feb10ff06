/*
 * Retries the question list from the error view: it switches that view to LOADING and calls
 * onRefreshAction(2, 1), the same request a pull-down from the top makes.
 */
package com.sybelio.studycraft.activity.my;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

/**
 * 提问列表重试加载逻辑
 */
class RetryLoadClickListener implements View.OnClickListener {
    final MyQuestionActivity activity;

    RetryLoadClickListener(MyQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        this.activity.onRefreshAction(2, 1);
    }
}
