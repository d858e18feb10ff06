package com.sybelio.studycraft.activity.errorbook;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class ErrorBookOptionRetryClickListener implements View.OnClickListener {

    final ErrorBookOptionLoadErrorRunnable runnable;

    ErrorBookOptionRetryClickListener(ErrorBookOptionLoadErrorRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        // Retry shows loading, schedules a new timeout and reloads whatever loadedUrl holds now,
        // not a URL captured when the error happened.
        runnable.fragment.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        runnable.fragment.scheduleTimeout(runnable.position);
        runnable.fragment.analysisWebView.loadUrl(runnable.fragment.loadedUrl);
    }
}
