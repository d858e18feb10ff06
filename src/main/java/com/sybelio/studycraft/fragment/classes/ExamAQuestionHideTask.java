/*
 * Runnable that stops the audio identified by text through the AudioPlayManager singleton.
 */
package com.sybelio.studycraft.fragment.classes;

import com.sybelio.studycraft.audio.AudioPlayManager;

/**
 * 停止播放音频
 */
class ExamAQuestionHideTask  implements Runnable {
    final ExamAQuestionFragment fragment;

    final String text;

    ExamAQuestionHideTask(ExamAQuestionFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void run() {
        AudioPlayManager.getInstance().stop(text);
    }

}
