/*
 * Wraps one MediaPlayer for a single source URL and tracks its AudioStatus. It reports each status
 * change, and the playback position once a second, to its registered listeners. startPlayback
 * chooses reset, data source, prepare and start steps from the current status, while pause, stop
 * and seekTo act on the same player. CompletionListener, ErrorListener and ProgressHandler each
 * hold this item and use its package-private fields. Removing the last listener releases the
 * player.
 */
package com.sybelio.studycraft.audio;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.sybelio.log.TagLogger;
import com.sybelio.util.AppContext;
import com.sybelio.util.StringUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

class AudioPlayerItem {

	TagLogger log = new TagLogger("AudioPlayerItem");
	MediaPlayer player = new MediaPlayer();
	// 实际交给MediaPlayer的数据源，可能是缓存后的本地文件
	private String dataSourceUrl = null;
	private boolean loop = false;
	private static final int PROGRESS_INTERVAL_MS = 1000;

	/**
	 * Fixed URL reported with every status change, while dataSourceUrl can change to a cached
	 * local path.
	 */
	String sourceUrl = null;
	Handler progressHandler;
	private static final int PROGRESS_MESSAGE = 1;
	private Set<RecordSubmitListener> listeners = new HashSet<RecordSubmitListener>();
	private AudioStatus status = AudioStatus.Null;

	public AudioPlayerItem(String sourceUrl, String secondaryUrl, boolean loop) {
		this.sourceUrl = sourceUrl;
		this.dataSourceUrl = sourceUrl;
		this.loop = loop;

		// Progress messages are handled on the main looper, so listeners get position updates on
		// the UI thread.
		progressHandler = new ProgressHandler(this, Looper.getMainLooper());

		player.setOnCompletionListener(new CompletionListener(this));

		player.setOnErrorListener(new ErrorListener(this));

	}

	public AudioPlayerItem(String sourceUrl, String secondaryUrl, boolean loop, SurfaceHolder holder) {
		this(sourceUrl, secondaryUrl, loop);
		player.setDisplay(holder);
	}

	// 管理收听
	public void addListener(RecordSubmitListener listener) {
		if (listener != null) {

			listeners.add(listener);
		}
	}

	/**
	 * AudioPlayManager frees an item after stop or completion through this path.
	 */
	public void removeListener(RecordSubmitListener listener) {
		if (listener != null) {
			listeners.remove(listener);
			if (listeners.size() == 0) {
				progressHandler.removeMessages(PROGRESS_MESSAGE);
				player.release();
			}
		}
	}

	public int getCurrentPosition() {
		return this.player.getCurrentPosition();
	}

	public int getDuration() {
		return this.player.getDuration();
	}

	public String getSourceUrl() {
		return this.sourceUrl;
	}

	public AudioStatus getStatus() {
		return status;
	}

	/**
	 * Listeners receive the sourceUrl argument; status is stored whatever URL is passed.
	 */
	public void updateStatus(String sourceUrl, AudioStatus state) {
		log.debug("setAudioPlayStatus : " + state.toString());
		status = state;
		for (RecordSubmitListener listener : listeners) {
			listener.onSubmitSuccess(sourceUrl, status);
		}
	}

	final void notifyProgress(String sourceUrl, int currentPosition, int duration) {

		for (RecordSubmitListener listener : listeners) {
			listener.onSubmitResult(sourceUrl, currentPosition, duration);
		}
	}

	public void release() {
		player.release();
	}

	public boolean play(String sourceUrl, boolean isLoop) {
		this.dataSourceUrl = sourceUrl;
		this.loop = isLoop;

		return startPlayback();
	}

	public boolean play(String sourceUrl) {
		this.dataSourceUrl = sourceUrl;

		return startPlayback();
	}

	public boolean startPlayback() {
		log.debug("play");
		try {
			// The cases fall through. Stop and PlayError reset first. Together with Null, Buffer
			// and BufferComplete they then set the source and prepare synchronously, and together
			// with Pause they start and report Play. Play changes nothing and returns true;
			// Complete and BufferError return false.
			switch (this.status) {
			case Stop:
			case PlayError:
				player.reset();
			case Null:
			case Buffer:
			case BufferComplete:
				if (StringUtils.isEmpty(dataSourceUrl) || !dataSourceUrl.startsWith("file:///android_asset")) {
					player.setDataSource(dataSourceUrl);
				} else {
					// 对android Asset里面的文件进行处理
					AssetManager am = AppContext.getContext().getAssets();
					try {
						String filr = dataSourceUrl.substring(dataSourceUrl.lastIndexOf("/") + 1);
						TagLogger.error("ljfth", filr);
						AssetFileDescriptor afd = am.openFd(filr);

						try {
							player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
									afd.getLength());
						} finally {
							afd.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
						// Rethrown so the outer handler records PlayError.
						throw e;
					}
				}
				player.setLooping(loop);
				player.prepare();
			case Pause:
				player.start();
				updateStatus(this.sourceUrl, AudioStatus.Play);
				// Starts the progress loop; ProgressHandler keeps rescheduling every second until
				// the message is removed.
				progressHandler.sendEmptyMessageDelayed(PROGRESS_MESSAGE, PROGRESS_INTERVAL_MS);
				break;
			case Play:
				break;
			default:
				return false;
			}
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			// PlayError is among the states startPlayback accepts, so the next play call resets
			// and retries from setDataSource.
			updateStatus(this.sourceUrl, AudioStatus.PlayError);
			return false;
		}
	}

	/**
	 * If MediaPlayer rejects the call, the status stays unchanged and false is returned.
	 */
	public boolean pause() {
		log.debug("pause");
		try {
			player.pause();

			updateStatus(this.sourceUrl, AudioStatus.Pause);

			progressHandler.removeMessages(PROGRESS_MESSAGE);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Stop status makes the next startPlayback reset the player before setting the source again.
	 */
	public boolean stop() {
		log.debug("stop");
		try {
			player.stop();
			updateStatus(this.sourceUrl, AudioStatus.Stop);

			progressHandler.removeMessages(PROGRESS_MESSAGE);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	public boolean seekTo(int msec) {
		log.debug("seekTo");
		try {
			player.seekTo(msec);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

}
