/*
 * Given a g value, closes the AudioRecordManager's file output if one is open, then tells its
 * listener: RecordErrer with a fixed microphone-permission message when the value's b field is
 * -1001 or -1003, and RecordOther with an empty message otherwise.
 */
package com.sybelio.studycraft.audio;

import com.lansalix.sdk.asr.client.core.g;

import java.io.IOException;

class RecordErrorTask implements Runnable {

    final AudioRecordManager recorder;
    final g serviceError;

    RecordErrorTask(AudioRecordManager obj, g serviceError) {
        recorder = obj;
        this.serviceError = serviceError;
    }

    public void run() {
        if (recorder.fileOutput != null) {
            try {
                // An IOException from close is only printed, so the listener is still notified
                // below.
                recorder.fileOutput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (recorder.listener != null) {
            if (serviceError.b == -1001 || serviceError.b == -1003) {
                recorder.listener.onRecordStateChanged("录音设备无法打开，请检查麦克风权限是否开启", RecordStatus.RecordErrer);
            } else {
                recorder.listener.onRecordStateChanged("", RecordStatus.RecordOther);
            }
        }
    }
}
