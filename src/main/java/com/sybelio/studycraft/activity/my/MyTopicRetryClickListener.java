/*
 * Retry click for MyTopicActivity's list footer. It switches the footer to its loading status,
 * then calls the activity's onRefreshAction with arguments 3 and 3.
 */
package com.sybelio.studycraft.activity.my;

import android.view.View;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;

class MyTopicRetryClickListener implements View.OnClickListener {
    private final MyTopicActivity activity;

    MyTopicRetryClickListener(MyTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.footerView
                .setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
        activity.onRefreshAction(3, 3);
    }

}
