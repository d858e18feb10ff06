/*
 * Retry button of the community list's error view: it puts the view in its loading state and
 * reloads with loadData(2, 1), the same arguments a pull from the top produces.
 */
package com.sybelio.studycraft.activity.community;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class CommunitylistRetryListener implements View.OnClickListener {
    private final CommunitylistActivity activity;

    CommunitylistRetryListener(CommunitylistActivity communitylistActivity) {
        this.activity = communitylistActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        this.activity.loadData(2, 1);
    }
}
