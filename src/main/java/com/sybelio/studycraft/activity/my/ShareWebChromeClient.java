/*
 * WebChromeClient for ShareWebViewActivity that receives each page title and may copy it into the
 * shared header view's centre title.
 */
package com.sybelio.studycraft.activity.my;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.util.StringUtils;

class ShareWebChromeClient extends WebChromeClient {
    private final ShareWebViewActivity activity;

    private final CommonHeaderView headerView;

    ShareWebChromeClient(ShareWebViewActivity activity, CommonHeaderView headerView) {
        this.activity = activity;
        this.headerView = headerView;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The superclass handler runs first, so WebChromeClient's default title behaviour is kept
        // whatever the header does.
        super.onReceivedTitle(view, title);
        // 未设置分享文字时使用网页标题
        if (StringUtils.isEmpty(activity.shareText)) {
            headerView.setCenterTitle(title);
        }
    }
}
