/*
 * Click listener that asks the given analysis fragment to load its question again whenever the
 * attached view is tapped.
 */
package com.sybelio.studycraft.activity.study.webview;

import android.view.View;

/**
 * 点击后重新加载题目
 */
class AnalysisClickListener implements View.OnClickListener {
    final AnalysisQuestionWebViewFragment fragment;

    AnalysisClickListener(AnalysisQuestionWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadQuestion();
    }
}
