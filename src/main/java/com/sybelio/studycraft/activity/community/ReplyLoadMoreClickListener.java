package com.sybelio.studycraft.activity.community;

import android.view.View;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;

class ReplyLoadMoreClickListener implements View.OnClickListener {
    final CommunitylistItemReplyActivity activity;

    ReplyLoadMoreClickListener(CommunitylistItemReplyActivity communitylistitemreplyactivity) {
        activity = communitylistitemreplyactivity;
    }

    @Override
    public void onClick(View view)
    {
        // This is the footer-tap path for the next reply page. Unlike ReplyLoadMoreListener, it
        // skips the listView.isRefreshing() check.
        activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
        activity.loadData(3, 1);
    }
}
