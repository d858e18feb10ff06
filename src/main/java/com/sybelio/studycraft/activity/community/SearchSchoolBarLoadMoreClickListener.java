/*
 * Footer button that fetches the next page of search results. It shows the footer's loading state
 * first, then makes the same onRefreshAction(2, 1) call as the scroll-triggered loader.
 */
package com.sybelio.studycraft.activity.community;

import android.view.View;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;

class SearchSchoolBarLoadMoreClickListener implements View.OnClickListener {
    private final SearchSchoolBarActivity activity;

    SearchSchoolBarLoadMoreClickListener(SearchSchoolBarActivity searchSchoolBarActivity) {
        this.activity = searchSchoolBarActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.loadMoreFooter.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
        this.activity.onRefreshAction(2, 1);
    }
}
