/*
 * Runnable that records text as the fragment's audioUrl and then has the AudioPlayManager
 * singleton stop the previous clip and play this one.
 */
package com.sybelio.studycraft.fragment.classes;

import com.sybelio.studycraft.audio.AudioPlayManager;

/**
 * 记录并播放
 */
class ExamAQuestionSaveTask implements Runnable  {
    final ExamAQuestionFragment fragment;

    final String text;

    ExamAQuestionSaveTask(ExamAQuestionFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void run() {
        fragment.audioUrl = text;
        AudioPlayManager.getInstance().stopLastAndPlay(text);
    }
}
