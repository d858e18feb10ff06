/*
 * Footer button that requests the next page of the community list. It switches the footer to its
 * loading state first, then makes the same loadData(3, 3) call as the scroll-triggered loader.
 */
package com.sybelio.studycraft.activity.community;

import android.view.View;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;

class CommunitylistLoadMoreClickListener implements View.OnClickListener {
    private final CommunitylistActivity activity;

    CommunitylistLoadMoreClickListener(CommunitylistActivity communitylistActivity) {
        this.activity = communitylistActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
        this.activity.loadData(3, 3);
    }
}
