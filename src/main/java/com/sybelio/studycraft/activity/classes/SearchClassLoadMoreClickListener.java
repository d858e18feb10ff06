/*
 * Footer click handler that switches the activity's footer to its loading status and then calls
 * onRefreshAction(2, 1), the same call made when the last item becomes visible.
 */
package com.sybelio.studycraft.activity.classes;

import android.view.View;

import com.sybelio.studycraft.view.CustomFooterLoadMoreView;

class SearchClassLoadMoreClickListener implements View.OnClickListener {
    final SearchClassActivity activity;

    SearchClassLoadMoreClickListener(SearchClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.footerView
                .setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
        activity.onRefreshAction(2, 1);
    }
}
