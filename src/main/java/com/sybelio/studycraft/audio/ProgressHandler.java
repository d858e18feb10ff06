/*
 * While the owner's player is playing, pushes position and duration to the owner's listeners on
 * the main looper. It reposts message 1 every second until the owner removes it.
 */
package com.sybelio.studycraft.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ProgressHandler extends Handler {

	final AudioPlayerItem owner;

	ProgressHandler(AudioPlayerItem owner_, Looper looper) {
		super(looper);
		owner = owner_;
	}

	@Override
	public void handleMessage(Message msg) {
		if (owner.player.isPlaying()) {
			owner.notifyProgress(owner.sourceUrl, owner.player.getCurrentPosition(), owner.player
					.getDuration());
		}
		// 每秒刷新一次播放进度
		sendEmptyMessageDelayed(1, 1000L);
	}
}
