/*
 * On a MediaPlayer error, marks the owning item PlayError for its listeners and cancels progress
 * updates. Returning false makes MediaPlayer also call the completion listener.
 */
package com.sybelio.studycraft.audio;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {

	final AudioPlayerItem owner;

	ErrorListener(AudioPlayerItem owner_) {
		owner = owner_;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		owner.log.debug("onError");
		owner.updateStatus(owner.sourceUrl, AudioStatus.PlayError);
		owner.progressHandler.removeMessages(1);
		return false;
	}
}
