/*
 * Fills the play screen's header title from the loaded page's title when the activity has no title
 * of its own, and logs JavaScript timeouts.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sybelio.util.StringUtils;

class PlayWebChromeClient extends WebChromeClient {
    final SelfStudyPlayActivity activity;

    PlayWebChromeClient(SelfStudyPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // A non-empty activity title wins, so the page title is used only as a fallback.
        if (StringUtils.isEmpty(activity.title)) {
            activity.headerView.setCenterTitle(title);
        }
    }

    @Override
    public boolean onJsTimeout() {
        activity.log.warn("onJsTimeout");
        // The default answer is kept; the override only adds a warning log.
        return super.onJsTimeout();
    }
}
