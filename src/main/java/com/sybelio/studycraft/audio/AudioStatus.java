/*
 * States a single audio source moves through, reported to listeners on each change.
 */
package com.sybelio.studycraft.audio;

public enum AudioStatus {

	Null, Buffer, BufferComplete, BufferError, Stop, Play, PlayError, Pause, Complete

}
