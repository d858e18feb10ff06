/*
 * Retries the student search from the error view: it shows the loading state and requests mode 1
 * again.
 */
package com.sybelio.studycraft.activity.personpk;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class SearchStudentRetryListener implements View.OnClickListener {

    final SearchStudentActivity activity;

    SearchStudentRetryListener(SearchStudentActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        activity.onRefreshAction(1, 1);
    }
}
