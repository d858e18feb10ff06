package com.sybelio.studycraft.activity.errorbook;

import com.sybelio.studycraft.audio.AudioPlayManager;

/**
 * Records an audio url as the fragment's current audio id, then has AudioPlayManager stop whatever
 * was playing and play it.
 */
class ErrorBookWebSetUrlRunnable implements Runnable {

    final ErrorBookWebViewFragment fragment;

    final String url;

    ErrorBookWebSetUrlRunnable(ErrorBookWebViewFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void run() {
        // The id is stored before playback starts, so the fragment already names this url as
        // current audio when playback begins.
        fragment.audioId = url;
        AudioPlayManager.getInstance().stopLastAndPlay(url);
    }
}
