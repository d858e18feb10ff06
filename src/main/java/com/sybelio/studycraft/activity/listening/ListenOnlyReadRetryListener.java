/*
 * Click handler for the read-only activity's error view: it switches the view to its loading
 * state, then asks the activity to load its resources again.
 */
package com.sybelio.studycraft.activity.listening;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class ListenOnlyReadRetryListener implements View.OnClickListener {

    final ListenListOnlyReadActivity activity;

    ListenOnlyReadRetryListener(ListenListOnlyReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorView.setErrorType(CustomErrorInfoView.ViewState.LOADING);
        activity.loadResources();
    }
}
