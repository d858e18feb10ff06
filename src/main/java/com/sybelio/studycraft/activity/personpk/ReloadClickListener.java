/*
 * Reload button of the subject-select error view: it switches the view to its loading state before
 * calling onRefreshAction(1, 1).
 */
package com.sybelio.studycraft.activity.personpk;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class ReloadClickListener implements View.OnClickListener {
    private final PKFirstSelectActivtiy activity;

    ReloadClickListener(PKFirstSelectActivtiy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 重新加载页面
        activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        activity.onRefreshAction(1, 1);
    }
}
