/*
 * On a footer retry click, switches the footer to its loading status, then asks the layout's
 * refresh callback, if set, for a footer refresh with action source 1. The status changes even
 * without a callback.
 */
package com.sybelio.studycraft.view;

import android.view.View;

class FooterRetryClickListener implements View.OnClickListener {
    final PullToRefrushFrameLayout layout;

    FooterRetryClickListener(PullToRefrushFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        layout.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusLoading);
        if (layout.refreshCallback != null) {
            layout.refreshCallback.onRefreshAction(PullRefreshListener.TYPE_FOOTER, 1);
        }
    }
}
