/*
 * Retries the reply load from the error view. It sets LOADING and then calls loadData(2, 1), the
 * same call pull-to-refresh makes.
 */
package com.sybelio.studycraft.activity.community;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class ReplyRetryClickListener implements View.OnClickListener {
    final CommunitylistItemReplyActivity activity;

    ReplyRetryClickListener(CommunitylistItemReplyActivity communitylistitemreplyactivity) {
        activity = communitylistitemreplyactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        activity.loadData(2, 1);
    }
}
