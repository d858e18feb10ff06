/*
 * Click handler for the practice list's error view that puts the view into its loading state and
 * then asks the activity to load its data again.
 */
package com.sybelio.studycraft.activity.listening;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class ListenPracticeListRetryListener implements View.OnClickListener {

    final ListenPracticeListActivity activity;

    ListenPracticeListRetryListener(ListenPracticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorView.setErrorType(CustomErrorInfoView.ViewState.LOADING);
        activity.loadData();
    }
}
