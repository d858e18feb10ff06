/*
 * Handles clicks on the layout's error view. Only while the error is showing does the view switch
 * to LOADING and the refresh callback, if set, receive a header refresh with action source 1;
 * clicks at other times are ignored.
 */
package com.sybelio.studycraft.view;

import android.view.View;

class HeaderRetryClickListener implements View.OnClickListener {
    final PullToRefrushFrameLayout layout;

    HeaderRetryClickListener(PullToRefrushFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        if (layout.isErrorShowing()) {
            layout.errorView.setViewState(CustomErrorInfoView.ViewState.LOADING);
            if (layout.refreshCallback != null) {
                layout.refreshCallback.onRefreshAction(PullRefreshListener.TYPE_HEADER, 1);
            }
        }
    }
}
