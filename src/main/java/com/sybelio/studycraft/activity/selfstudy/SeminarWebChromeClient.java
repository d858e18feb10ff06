/*
 * Shows the page's title in the seminar header only when the activity has no pageTitle set, so a
 * given title is not overwritten here by page loads.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sybelio.util.StringUtils;

class SeminarWebChromeClient extends WebChromeClient {
    final SelfStudySeminarActivity activity;

    SeminarWebChromeClient(SelfStudySeminarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (StringUtils.isEmpty(activity.pageTitle)) {
            activity.headerView.setCenterTitle(title);
        }
    }
}
