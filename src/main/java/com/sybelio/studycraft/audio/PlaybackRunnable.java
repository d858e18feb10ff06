/*
 * Writes a byte array into an AudioTrack in chunks of at most bufferSize bytes, advancing by the
 * count each write returns. With 5000 bytes and a bufferSize of 2048, the writes are 2048, 2048
 * and 904. When every byte is written, or writing throws (the track is then released), the
 * manager's listener gets onRecordError with an empty message.
 */
package com.sybelio.studycraft.audio;

import android.media.AudioTrack;

class PlaybackRunnable implements Runnable {

	final AudioRecordManager manager;
	final AudioTrack track;
	final byte[] data;
	final int bufferSize;

	PlaybackRunnable(AudioRecordManager manager_, AudioTrack track_, byte[] data_, int bufferSize_) {
		manager = manager_;
		track = track_;
		data = data_;
		bufferSize = bufferSize_;
	}

	@Override
	public void run() {

		try {
			int index = 0;
			do {
				if (bufferSize + index > data.length) {
					index += track.write(data, index, data.length - index);
				} else {
					index += track.write(data, index, bufferSize);
				}
			} while (index < data.length);
			if (index == data.length) {
				manager.listener.onRecordError("");
			}
		} catch (Exception ex) {
			if (track != null) {
				track.release();
			}
			manager.listener.onRecordError("");
		}
	}

}
