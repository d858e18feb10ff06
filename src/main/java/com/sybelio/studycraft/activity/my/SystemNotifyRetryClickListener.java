/*
 * Retries the system-notification list from its error view: it sets that view to LOADING and then
 * calls onRefreshAction(2, 1), matching the pull-down refresh.
 */
package com.sybelio.studycraft.activity.my;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

/**
 * 消息列表重试
 */
class SystemNotifyRetryClickListener implements View.OnClickListener {
    final MySystemNotifyActivity activity;

    SystemNotifyRetryClickListener(MySystemNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        this.activity.onRefreshAction(2, 1);
    }
}
