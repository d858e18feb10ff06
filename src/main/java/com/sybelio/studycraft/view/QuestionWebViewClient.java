/*
 * Keeps the question web view's load state in step with page events through the loadFinished flag
 * and the listener it shares with WebViewForDoQuestion. Link navigations go back through the
 * view's own recording loader. A load error marks the page as finished and reports onPageEnd, and
 * pages with certificate errors are cancelled.
 */
package com.sybelio.studycraft.view;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class QuestionWebViewClient extends WebViewClient {

	final WebViewForDoQuestion question;
	

	QuestionWebViewClient(WebViewForDoQuestion question) {
		this.question = question;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Clears loadFinished and routes the URL through loadUrlAndRecord. Returning true stops
		// the WebView from loading the URL itself. The cast requires this client to be attached to
		// a WebViewForDoQuestion.
		question.loadFinished = false;
		((WebViewForDoQuestion)view).loadUrlAndRecord(url, true);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// onPageStart is sent when a page finishes, but only if no error has set loadFinished
		// since the last navigation.
		if (!question.loadFinished && question.listener != null) {
			question.listener.onPageStart();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// Setting loadFinished here stops the onPageStart call in the onPageFinished that follows.
		question.loadFinished = true;
		if (question.listener != null) {
			question.listener.onPageEnd();
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Pages with an invalid certificate are not loaded
		handler.cancel();
	}

}
