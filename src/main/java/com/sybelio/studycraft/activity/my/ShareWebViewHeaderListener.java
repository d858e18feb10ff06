/*
 * Header click handler for ShareWebViewActivity: index 0 finishes the activity, and any other
 * header index is ignored by the default case.
 */
package com.sybelio.studycraft.activity.my;

import com.sybelio.studycraft.view.CommonHeaderView;

class ShareWebViewHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    private final ShareWebViewActivity activity;

    ShareWebViewHeaderListener(ShareWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int position) {
        switch (position) {
            case 0:
                activity.finish();
                break;
            default:
                break;
        }
    }

}
