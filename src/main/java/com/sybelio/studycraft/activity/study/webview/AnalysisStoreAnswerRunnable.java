/*
 * Saves the given key as the fragment's audioId, then asks the shared AudioPlayManager to stop the
 * previous playback and play this key.
 */
package com.sybelio.studycraft.activity.study.webview;

import com.sybelio.studycraft.audio.AudioPlayManager;

class AnalysisStoreAnswerRunnable implements Runnable {
    final AnalysisQuestionWebViewFragment fragment;
    final String answerKey;

    AnalysisStoreAnswerRunnable(AnalysisQuestionWebViewFragment analysisQuestionWebViewFragment, String answerKey) {
        this.fragment = analysisQuestionWebViewFragment;
        this.answerKey = answerKey;
    }

    @Override
    public void run() {
        this.fragment.audioId = this.answerKey;
        AudioPlayManager.getInstance().stopLastAndPlay(this.answerKey);
    }
}
