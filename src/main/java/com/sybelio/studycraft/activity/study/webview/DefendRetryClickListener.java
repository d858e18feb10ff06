/*
 * Click handler holding the fragment directly; a tap calls loadQuestion(2, true), the same reload
 * call DefendReloadClickListener makes through its runnable.
 */
package com.sybelio.studycraft.activity.study.webview;

import android.view.View;

class DefendRetryClickListener implements View.OnClickListener {
    final DefendQuestionWebViewFragment fragment;

    DefendRetryClickListener(DefendQuestionWebViewFragment defendQuestionWebViewFragment) {
        this.fragment = defendQuestionWebViewFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.loadQuestion(2, true);
    }
}
