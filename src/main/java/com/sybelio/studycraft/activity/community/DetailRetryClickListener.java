/*
 * Retries the detail load from the error view. It shows the loading state, then calls loadData(2,
 * 1).
 */
package com.sybelio.studycraft.activity.community;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class DetailRetryClickListener implements View.OnClickListener {
    final CommunitylistDetailActivity activity;

    DetailRetryClickListener(CommunitylistDetailActivity communitylistdetailactivity) {
        activity = communitylistdetailactivity;
    }

    @Override
    public void onClick(View view)
    {
        // LOADING is set before the request, so the old error text is replaced while the load
        // runs.
        activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        activity.loadData(2, 1);
    }
}
