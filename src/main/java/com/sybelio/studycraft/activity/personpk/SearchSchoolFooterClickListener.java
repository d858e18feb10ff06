package com.sybelio.studycraft.activity.personpk;

import android.view.View;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;

class SearchSchoolFooterClickListener implements View.OnClickListener {
    final SearchSchoolActivity activity;

    SearchSchoolFooterClickListener(SearchSchoolActivity act) {
        this.activity = act;
    }

    /**
     * A footer tap requests mode 2 like reaching the end, but without the isRefreshing() check.
     */
    @Override
    public void onClick(View v) {
        activity.footerView.setStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
        activity.onRefreshAction(2,
                1);

    }
}
