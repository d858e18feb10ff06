/*
 * Runnable that, when run, tells the shared AudioPlayManager instance to stop the playback named
 * by the key given at construction, letting the caller pick the thread.
 */
package com.sybelio.studycraft.activity.study.webview;

import com.sybelio.studycraft.audio.AudioPlayManager;

class AnalysisCacheRunnable implements Runnable {
    final AnalysisQuestionWebViewFragment fragment;
    final String questionId;

    AnalysisCacheRunnable(AnalysisQuestionWebViewFragment analysisQuestionWebViewFragment, String key) {
        this.fragment = analysisQuestionWebViewFragment;
        this.questionId = key;
    }

    @Override
    public void run() {
        AudioPlayManager.getInstance().stop(this.questionId);
    }
}
