package com.sybelio.studycraft.activity.errorbook;

import com.sybelio.studycraft.audio.AudioPlayManager;

/**
 * Stops playback for one question's audio through the shared AudioPlayManager, keyed by that
 * question id.
 */
class ErrorBookWebCacheRunnable implements Runnable {

    final ErrorBookWebViewFragment fragment;

    final String questionId;

    ErrorBookWebCacheRunnable(ErrorBookWebViewFragment fragment, String questionId) {
        this.fragment = fragment;
        this.questionId = questionId;
    }

    @Override
    public void run() {
        AudioPlayManager.getInstance().stop(questionId);
    }
}
