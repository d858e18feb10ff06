/*
 * Retry for the rank screen: switches the error view to its loading state first, then requests the
 * ranking again through loadRank.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class RankRetryClickListener implements View.OnClickListener {
    final SelfStudyRankActivity activity;

    RankRetryClickListener(SelfStudyRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        activity.loadRank();
    }

}
