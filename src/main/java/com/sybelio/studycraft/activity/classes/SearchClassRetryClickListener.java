package com.sybelio.studycraft.activity.classes;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class SearchClassRetryClickListener implements View.OnClickListener {
    final SearchClassActivity activity;

    SearchClassRetryClickListener(SearchClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Acts only while an error is shown, then switches to loading and calls onRefreshAction(1, 1).
        if (activity.errorView.isErrorShown()) {
            activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
            activity.onRefreshAction(1, 1);
        }
    }
}
