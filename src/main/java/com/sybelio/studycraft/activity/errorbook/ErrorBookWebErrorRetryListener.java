/*
 * Retry handler added by a load-error runnable. It reloads ErrorBookWebViewFragment's data by
 * calling loadData.
 */
package com.sybelio.studycraft.activity.errorbook;

import android.view.View;

class ErrorBookWebErrorRetryListener implements View.OnClickListener {

    final ErrorBookWebLoadErrorRunnable runnable;

    ErrorBookWebErrorRetryListener(ErrorBookWebLoadErrorRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        runnable.fragment.loadData();
    }
}
