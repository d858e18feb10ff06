/*
 * Shows the web page's own title in the header only when the activity has no title of its own, so
 * a preset title is never replaced.
 */
package com.sybelio.studycraft.activity.personpk;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sybelio.util.StringUtils;

class SoloRuleWebChromeClient extends WebChromeClient {

    final SoloRuleActivity activity;

    SoloRuleWebChromeClient(SoloRuleActivity soloRuleActivity) {
        this.activity = soloRuleActivity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (StringUtils.isEmpty(activity.title)) {
            activity.headerView.setCenterTitle(title);
        }
    }
}
