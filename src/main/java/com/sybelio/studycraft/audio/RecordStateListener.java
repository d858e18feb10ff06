/*
 * Callbacks through which the recording tasks report state changes, finished recordings, volume
 * readings and elapsed seconds to the caller.
 */
package com.sybelio.studycraft.audio;

public interface RecordStateListener {
    void onRecordStateChanged(String message, RecordStatus type);

    void onRecordFinished(String oldPath, String newPath, int score, int recordTimeSecond, RecordStatus type);

    void onMessage(String message);

    void onRecordError(String errorMessage);

    void onRecordStatus(int volumeValue);

    void onVolumeChanged(String message, int timeSecond);
}
