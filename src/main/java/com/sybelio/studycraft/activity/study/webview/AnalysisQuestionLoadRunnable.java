/*
 * Task that calls showErrorInfo(true, "") on the fragment, then starts audio through
 * callPlayAudio(1, "") only when questionDetail exists and has a non-empty audio URL.
 */
package com.sybelio.studycraft.activity.study.webview;

import com.sybelio.util.StringUtils;

class AnalysisQuestionLoadRunnable implements Runnable {
    final AnalysisQuestionWebViewFragment fragment;

    AnalysisQuestionLoadRunnable(AnalysisQuestionWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showErrorInfo(true, "");
        if (fragment.questionDetail != null && !StringUtils.isEmpty(fragment.questionDetail.getAudioUrl())) {
            fragment.callPlayAudio(1, "");
        }
    }
}
