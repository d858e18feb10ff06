/*
 * Retries a failed page load on the play screen by showing the loading state, clearing pageLoaded
 * and asking the activity to reload.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class PlayRetryClickListener implements View.OnClickListener {
    final SelfStudyPlayActivity activity;

    PlayRetryClickListener(SelfStudyPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Taps while the view is already loading are ignored, so repeated taps cannot start
        // overlapping reloads.
        if (activity.errorView.getState() != CustomErrorInfoView.ViewState.LOADING) {
            activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
            // This must be cleared before reloading, or onPageFinished would still see true and
            // show the error state.
            activity.pageLoaded = false;
            activity.reloadPage();
        }
    }
}
