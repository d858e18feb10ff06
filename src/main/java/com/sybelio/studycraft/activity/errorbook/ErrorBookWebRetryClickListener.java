/*
 * Retry handler that reloads ErrorBookWebViewFragment by calling loadData.
 */
package com.sybelio.studycraft.activity.errorbook;

import android.view.View;

class ErrorBookWebRetryClickListener implements View.OnClickListener {

    final ErrorBookWebViewFragment fragment;

    ErrorBookWebRetryClickListener(ErrorBookWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadData();
    }
}
