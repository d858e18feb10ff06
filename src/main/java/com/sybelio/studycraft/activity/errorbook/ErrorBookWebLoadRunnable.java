package com.sybelio.studycraft.activity.errorbook;

import com.sybelio.util.StringUtils;

class ErrorBookWebLoadRunnable implements Runnable {

    final ErrorBookWebViewFragment fragment;

    ErrorBookWebLoadRunnable(ErrorBookWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Draws first, then starts audio only when the question has a non-empty hearing audio url.
        fragment.drawCanvas(true, "");
        if (fragment.questionInfo != null
                && !StringUtils.isEmpty(fragment.questionInfo.getHearingAudioUrl())) {
            fragment.playAudioCallback(1, "");
        }
    }
}
