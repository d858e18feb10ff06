/*
 * Retry button of the search screen's error view: it switches the view to LOADING and reruns the
 * search with onRefreshAction(1, 1), the same call a pull from the top makes.
 */
package com.sybelio.studycraft.activity.community;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class SearchSchoolBarRetryListener implements View.OnClickListener {
    private final SearchSchoolBarActivity activity;

    SearchSchoolBarRetryListener(SearchSchoolBarActivity searchSchoolBarActivity) {
        this.activity = searchSchoolBarActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        this.activity.onRefreshAction(1, 1);
    }
}
