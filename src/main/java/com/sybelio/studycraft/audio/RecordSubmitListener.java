/*
 * Callbacks for a submission's progress, its success with an AudioStatus, and a two-integer
 * result.
 */
package com.sybelio.studycraft.audio;

public interface RecordSubmitListener {
    void onSubmitProgress(String progress, int value);

    void onSubmitSuccess(String obj, AudioStatus status);

    void onSubmitResult(String result, int firstValue, int secondValue);
}
