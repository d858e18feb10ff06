/*
 * Finishes a recording for an AudioRecordManager: clears its encoder and, if its file exists,
 * reports a file under 20000 bytes as too short and a longer one through onRecordFinished with
 * both paths, score and tick count.
 */
package com.sybelio.studycraft.audio;

import java.io.File;

class RecordFinishTask implements Runnable {

    final AudioRecordManager recorder;
    final String filePath;

    RecordFinishTask(AudioRecordManager obj, String path) {
        recorder = obj;
        filePath = path;
    }

    public void run() {
        recorder.encoder = null;
        File file = new File(recorder.filePath);
        if (file.exists()) {
            if (file.length() < 20000) {
                if (recorder.listener != null) {
                    recorder.listener.onRecordStateChanged("", RecordStatus.RecordTimeLittle);
                }
            } else {
                RecordStatus recordStatus;
                // A silence stop is reported once; resetting the state to RecordStop keeps a later
                // finish from carrying it again.
                if (recorder.state == RecordStatus.Record3SecondNoSound) {
                    recordStatus = RecordStatus.Record3SecondNoSound;
                    recorder.state = RecordStatus.RecordStop;
                } else {
                    recordStatus = RecordStatus.RecordStop;
                }

                recorder.listener.onRecordFinished(recorder.filePath, filePath, recorder.score, recorder.tickCount, recordStatus);
            }
        }
    }

}
