/*
 * Click listener set by ExamOptionErrorTask that puts the fragment's error view back into loading
 * and reloads mOptionUrl in the analysis web view.
 */
package com.sybelio.studycraft.fragment.classes;

import android.view.View;

import com.sybelio.studycraft.view.CustomErrorInfoView;

/**
 * 重试
 */
class ExamOptionRetryListener implements View.OnClickListener {
    final ExamOptionErrorTask outer;

    ExamOptionRetryListener(ExamOptionErrorTask outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        outer.fragment.mErrorInfoView.setState(CustomErrorInfoView.ViewState.LOADING);
        outer.fragment.mAnalysisWebView.loadUrl(outer.fragment.mOptionUrl);
    }
}
