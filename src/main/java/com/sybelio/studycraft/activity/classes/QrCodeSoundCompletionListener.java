/*
 * Rewinds the media player to position 0 each time playback completes, leaving it at the beginning
 * of the sound.
 */
package com.sybelio.studycraft.activity.classes;

import android.media.MediaPlayer;

class QrCodeSoundCompletionListener implements MediaPlayer.OnCompletionListener {
    final QrCodeActivity activity;

    QrCodeSoundCompletionListener(QrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
