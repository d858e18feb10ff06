package com.sybelio.studycraft.activity.errorbook;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

/**
 * Retry handler for ErrorBookListFragment. It switches the error view to loading and refetches,
 * and ErrorBookListCallback later sets success or error.
 */
class ErrorBookRetryClickListener implements View.OnClickListener {

    final ErrorBookListFragment fragment;

    ErrorBookRetryClickListener(ErrorBookListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Loading is set before the request so the view never stays on the old error while
        // fetchData is running.
        fragment.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        fragment.fetchData();
    }
}
