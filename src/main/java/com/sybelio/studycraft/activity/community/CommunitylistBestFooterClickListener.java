/*
 * Turns a tap on the best list's footer into a load-more request: the footer is switched to its
 * loading state first, then the activity's loadData is called with 3 and 3, the same pair the
 * last-item-visible listener passes.
 */
package com.sybelio.studycraft.activity.community;

import android.view.View;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;

/**
 * Listener for clicks when loading more results.
 *
 */
class CommunitylistBestFooterClickListener implements View.OnClickListener {
    final CommunitylistBestActivity activity;

    CommunitylistBestFooterClickListener(CommunitylistBestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
        activity.loadData(3, 3);
    }
}
