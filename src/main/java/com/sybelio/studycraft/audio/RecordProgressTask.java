/*
 * Advances the manager's recorded time by one chunk, reports the whole-second count to the
 * listener and stops recording once that count reaches 30.
 */
package com.sybelio.studycraft.audio;

import java.text.DecimalFormat;

class RecordProgressTask implements Runnable {

    final AudioRecordManager recorder;

    RecordProgressTask(AudioRecordManager obj) {
        recorder = obj;
    }

    public void run() {
        // At 32000 per second a 16000-size chunk adds 0.5 s; DecimalFormat rounds half-even, so
        // 2.5 gives 2.
        recorder.recordedSeconds = recorder.recordedSeconds + (recorder.lastChunkSize / 32000.0);

        String roundD = (new DecimalFormat("0")).format(recorder.recordedSeconds);
        recorder.tickCount = Integer.parseInt(roundD);
        if (recorder.listener != null) {
            recorder.listener.onVolumeChanged("", recorder.tickCount);
        }

        if (recorder.tickCount >= 30) {//录音到30秒的时候停止,回调并不是在时间正正好好的30秒，所以需要>=30
            recorder.stopRecording();
        }
    }

}
