/*
 * Retries the best list after the error view is tapped: the error view shows its loading state,
 * then loadData(2, 1) is called, the same pair a pull from the top uses.
 */
package com.sybelio.studycraft.activity.community;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

/**
 * Listener for retrying the load after an error.
 *
 */
class CommunitylistBestRetryListener implements View.OnClickListener {
    final CommunitylistBestActivity activity;

    CommunitylistBestRetryListener(CommunitylistBestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        activity.loadData(2, 1);
    }
}
