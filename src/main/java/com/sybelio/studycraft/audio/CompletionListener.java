/*
 * Forwards MediaPlayer completion to its AudioPlayerItem. It reports Complete to the item's
 * listeners and cancels the pending progress message, whose code is 1.
 */
package com.sybelio.studycraft.audio;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {

	final AudioPlayerItem owner;

	CompletionListener(AudioPlayerItem owner_) {
		owner = owner_;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		owner.log.debug("onCompletion");
		owner.updateStatus(owner.sourceUrl, AudioStatus.Complete);
		// 退出播放进度
		owner.progressHandler.removeMessages(1);
	}
}
