/*
 * Forwards one volume reading to the listener and stops recording after more than 3000 ms of
 * consecutive zero readings, marking the state Record3SecondNoSound.
 */
package com.sybelio.studycraft.audio;

class RecordVolumeTask implements Runnable {

    final AudioRecordManager manager;
    final int volumeValue;

    RecordVolumeTask(AudioRecordManager obj, int i) {
        manager = obj;
        volumeValue = i;
    }

    public void run() {

        manager.listener.onRecordStatus(volumeValue);

        if (volumeValue == 0) {
            long endTime = System.currentTimeMillis();
            // Zero here means no silence run is open, so the first zero reading starts the clock;
            // any nonzero reading resets it.
            if (manager.silenceStartTime == 0) {
                manager.silenceStartTime = endTime;
            }
            long startTime = manager.silenceStartTime;
            if (endTime - startTime > 3000) {
                manager.state = RecordStatus.Record3SecondNoSound;
                manager.stopRecording();
            }
        } else {
            manager.silenceStartTime = 0;
        }

    }
}
