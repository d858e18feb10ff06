/*
 * Retry handler that uses the failed error task to reach its fragment and index. It reschedules
 * the timeout for that index and reloads the fragment's loadedUrl.
 */
package com.sybelio.studycraft.activity.study.webview;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class QuestionOptionRetryClickListener implements View.OnClickListener {
    /**
     * Kept whole so that a retry reuses the same question index as the error it answers.
     */
    final QuestionOptionErrorRunnable retryRunnable;

    QuestionOptionRetryClickListener(QuestionOptionErrorRunnable retryRunnable) {
        this.retryRunnable = retryRunnable;
    }

    @Override
    public void onClick(View v) {
        // LOADING replaces the error text before loadedUrl is fetched again, with a new timeout.
        retryRunnable.fragment.errorInfoView.setState(CustomErrorInfoView.ViewState.LOADING);
        retryRunnable.fragment.scheduleTimeout(retryRunnable.index);
        retryRunnable.fragment.webView.loadUrl(retryRunnable.fragment.loadedUrl);
    }
}
