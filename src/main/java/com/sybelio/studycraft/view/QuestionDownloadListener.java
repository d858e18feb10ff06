package com.sybelio.studycraft.view;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link on a question page is handed to the system (browser or download manager).
 */
class QuestionDownloadListener implements DownloadListener {
    final WebViewForDoQuestion webView;

    QuestionDownloadListener(WebViewForDoQuestion webView) {
        this.webView = webView;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        webView.getContext().startActivity(intent);
    }
}
