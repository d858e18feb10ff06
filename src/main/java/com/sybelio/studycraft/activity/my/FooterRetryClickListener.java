/*
 * Retries a failed load-more from the footer: it sets the footer to its loading state and then
 * calls onRefreshAction(3, 3) on the activity, the same call the last-item listener makes.
 */
package com.sybelio.studycraft.activity.my;

import android.view.View;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;

/**
 * 底部加载更多重试逻辑
 */
class FooterRetryClickListener implements View.OnClickListener {
    final MyQuestionActivity activity;

    FooterRetryClickListener(MyQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
        this.activity.onRefreshAction(3, 3);
    }
}
