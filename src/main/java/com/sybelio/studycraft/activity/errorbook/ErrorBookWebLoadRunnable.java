package com.sybelio.studycraft.activity.errorbook;

import com.sybelio.util.StringUtils;

class ErrorBookWebLoadRunnable implements Runnable {

    final ErrorBookWebViewFragment fragment;

    ErrorBookWebLoadRunnable(ErrorBookWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Shows the page first, then starts audio only when the question has a non-empty hearing audio url.
        fragment.showState(true, "");
        if (fragment.questionInfo != null
                && !StringUtils.isEmpty(fragment.questionInfo.getHearingAudioUrl())) {
            fragment.playAudioCallback(1, "");
        }
    }
}
