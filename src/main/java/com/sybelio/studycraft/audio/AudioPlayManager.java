package com.sybelio.studycraft.audio;

import android.view.SurfaceHolder;

import com.sybelio.download.CacheResource;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.error.ErrorInfo;
import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 录音文件播放管理器
 * 
 **/
public class AudioPlayManager implements GetResourcesObserver, RecordSubmitListener {

	private TagLogger log = new TagLogger("AudioPlayManager");
	/**
	 * Shared by the single instance; play, pause, stop, seekTo and completion handling lock on the
	 * map itself.
	 */
	private static Map<String, AudioPlayerItem> players = new HashMap<String, AudioPlayerItem>();
	/**
	 * play sets currentUrl and lastUrl to the same URL; stopLastAndPlay and pauseLastAndPlay use
	 * lastUrl to find the previous item.
	 */
	private String currentUrl;
	private String lastUrl;
	private String pendingUrl;
	private Set<RecordSubmitListener> listeners = new HashSet<RecordSubmitListener>();

	private static AudioPlayManager instance = null;

	private AudioPlayManager() {
	}

	public synchronized static AudioPlayManager getInstance() {
		if (instance == null) {
			instance = new AudioPlayManager();
		}
		return instance;
	}

	@Override
	public void onResourcesCompleted(String url, CompletedResource complete) {

		// A finished download for a URL with no item, for example one already stopped, is ignored.
		AudioPlayerItem item = players.get(url);
		if (item != null) {
			if (StringUtils.isEqual(url, currentUrl)) {
				// 当前要播放的资源缓存完毕，直接播放本地文件
				item.play(complete.getCompleteFile().getAbsolutePath());
			} else if (StringUtils.isEqual(url, lastUrl)) {
				item.updateStatus(url, AudioStatus.BufferComplete);
			}

		}
	}

	@Override
	public void onResourcesError(String url, ErrorInfo error) {

		AudioPlayerItem item = players.get(url);
		if (item != null) {
			item.updateStatus(url, AudioStatus.BufferError);

		}
	}

	@Override
	public void onProgress(int progress, String url) {

		AudioPlayerItem item = players.get(url);
		if (item != null) {
			onSubmitProgress(url, progress);
		}
	}

	public void addListener(RecordSubmitListener listener) {
		if (listener != null) {

			listeners.add(listener);

			Collection<AudioPlayerItem> col = players.values();
			for (AudioPlayerItem item : col) {
				// 避免当前状态不显示的问题。
				listener.onSubmitSuccess(item.getSourceUrl(), item.getStatus());

				// 避免当前状态进度不显示的问题
				if (item.getStatus() == AudioStatus.Play || item.getStatus() == AudioStatus.Pause) {
					listener.onSubmitResult(item.getSourceUrl(), item.getCurrentPosition(), item.getDuration());
				}
			}
		}
	}

	public void removeListener(RecordSubmitListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	/**
	 * An empty URL and a URL with no item both report Null.
	 */
	public AudioStatus getStatus(String sourceUrl) {
		if (StringUtils.isEmpty(sourceUrl)) {
			return AudioStatus.Null;
		} else {
			AudioPlayerItem item = players.get(sourceUrl);
			if (item != null) {
				return item.getStatus();
			} else {
				return AudioStatus.Null;
			}
		}
	}

	/**
	 * Stopping removes the previous item and releases its player, so that URL restarts from the
	 * beginning later; the same URL is not stopped.
	 */
	public boolean stopLastAndPlay(String sourceUrl) {
		if (!StringUtils.isEqual(sourceUrl, lastUrl)) {
			stop(lastUrl);
		}
		return play(sourceUrl);
	}

	/**
	 * The previous item stays in the map in Pause, so playing its URL again reaches player.start
	 * and resumes.
	 */
	public boolean pauseLastAndPlay(String sourceUrl) {
		if (!StringUtils.isEqual(sourceUrl, lastUrl)) {
			pause(lastUrl);
		}
		return play(sourceUrl);
	}

	/**
	 * pendingUrl becomes the URL being played, so when that URL completes the queue is cleared
	 * rather than replayed. Returns false only for an empty URL.
	 */
	public boolean queuePlay(String sourceUrl) {
		boolean ok = false;
		if (!StringUtils.isEmpty(sourceUrl)) {
			pendingUrl = sourceUrl;
			ok = pauseLastAndPlay(sourceUrl);
		}

		return ok;
	}

	public boolean play(String sourceUrl) {
		return play(sourceUrl, false);
	}

	/**
	 * Returns false only for an empty URL. A failed start shows up as PlayError status, not in the
	 * return value.
	 */
	public boolean play(String sourceUrl, boolean isLoop) {
		// 循环播放

		if (StringUtils.isEmpty(sourceUrl)) {
			return false;
		}

		currentUrl = sourceUrl;
		lastUrl = sourceUrl;

		synchronized (players) {

			if (!sourceUrl.startsWith("file://")) {
				// 不是本地文件时候就从网络下载
				AudioPlayerItem item = players.get(sourceUrl);
				// A new remote item stays in Buffer until onResourcesCompleted plays the cached
				// file. An existing item in Null or BufferError goes back to Buffer for a retry,
				// and any other state is kept.
				if (item == null) {
					item = new AudioPlayerItem(sourceUrl, null, isLoop);
					item.addListener(this);
					players.put(sourceUrl, item);
					item.updateStatus(sourceUrl, AudioStatus.Buffer);

				} else if (item.getStatus() == AudioStatus.Null || item.getStatus() == AudioStatus.BufferError) {
					// 再来一次
					item.updateStatus(sourceUrl, AudioStatus.Buffer);
				}
				// Requested on every play of a remote URL, even when the item already exists.
				CacheResource.getInstance().getCacheResource(this, sourceUrl);
			} else {
				AudioPlayerItem item = players.get(sourceUrl);
				if (item == null) {
					item = new AudioPlayerItem(sourceUrl, null, isLoop);
					item.addListener(this);
					players.put(sourceUrl, item);
					item.updateStatus(sourceUrl, AudioStatus.Buffer);
				} else if (item.getStatus() == AudioStatus.Null || item.getStatus() == AudioStatus.BufferError) {
					item.updateStatus(sourceUrl, AudioStatus.Buffer);
				}
				item.play(sourceUrl);
			}
		}

		return true;
	}

	public boolean play(String sourceUrl, SurfaceHolder holder) {
		return play(sourceUrl, holder, false);
	}

	/**
	 * Same flow as play(String, boolean), but a new item renders onto holder; an item that already
	 * exists keeps the surface it was built with.
	 */
	public boolean play(String sourceUrl, SurfaceHolder holder, boolean isLoop) {
		// 循环播放

		if (StringUtils.isEmpty(sourceUrl)) {
			return false;
		}

		currentUrl = sourceUrl;
		lastUrl = sourceUrl;

		synchronized (players) {

			if (!sourceUrl.startsWith("file://")) {
				// 不是本地文件时候就从网络下载
				AudioPlayerItem item = players.get(sourceUrl);
				if (item == null) {
					item = new AudioPlayerItem(sourceUrl, null, isLoop, holder);
					item.addListener(this);
					players.put(sourceUrl, item);
					item.updateStatus(sourceUrl, AudioStatus.Buffer);

				} else if (item.getStatus() == AudioStatus.Null || item.getStatus() == AudioStatus.BufferError) {
					// 再来一次
					item.updateStatus(sourceUrl, AudioStatus.Buffer);
				}
				CacheResource.getInstance().getCacheResource(this, sourceUrl);
			} else {
				AudioPlayerItem item = players.get(sourceUrl);
				if (item == null) {
					item = new AudioPlayerItem(sourceUrl, null, isLoop, holder);
					item.addListener(this);
					players.put(sourceUrl, item);
					item.updateStatus(sourceUrl, AudioStatus.Buffer);
				} else if (item.getStatus() == AudioStatus.Null || item.getStatus() == AudioStatus.BufferError) {
					item.updateStatus(sourceUrl, AudioStatus.Buffer);
				}

				item.play(sourceUrl);
			}
		}

		return true;
	}

	/**
	 * A queued URL other than sourceUrl starts playing before sourceUrl is paused; if sourceUrl is
	 * the queued one, the queue is cleared.
	 */
	public boolean pauseWithPending(String sourceUrl) {
		if (!StringUtils.isEmpty(pendingUrl)) {
			// 队列没空，播放等待中的那条
			if (pendingUrl.equals(sourceUrl)) {
				pendingUrl = "";
			} else {
				play(pendingUrl);
			}
		}
		return pause(sourceUrl);
	}

	public boolean pause(String sourceUrl) {

		synchronized (players) {
			if (players.get(sourceUrl) != null) {
				log.info("pause " + sourceUrl);
				return players.get(sourceUrl).pause();
			} else
				return false;
		}
	}

	/**
	 * Dropping the manager as listener releases the item's player when it was the last listener,
	 * so the item must leave the map and a later play builds a new one.
	 */
	public boolean stop(String sourceUrl) {

		synchronized (players) {
			if (players.get(sourceUrl) != null) {
				log.info("stop " + sourceUrl);
				AudioPlayerItem item = players.get(sourceUrl);
				boolean ok = item.stop();

				item.removeListener(this);
				players.remove(sourceUrl);
				return ok;
			} else
				return false;
		}

	}

	/**
	 * currentUrl is the URL most recently passed to play.
	 */
	public boolean stop() {
		return stop(currentUrl);
	}

	public boolean seekTo(String sourceUrl, int mesc) {

		synchronized (players) {
			if (players.get(sourceUrl) != null) {
				return players.get(sourceUrl).seekTo(mesc);
			} else
				return false;
		}

	}

	@Override
	public void onSubmitSuccess(String sourceUrl, AudioStatus state) {

		for (RecordSubmitListener listener : listeners) {
			listener.onSubmitSuccess(sourceUrl, state);
		}

		// 播放完毕后释放对应的player
		if (state == AudioStatus.Complete) {
			// Listeners have already seen Complete. Removing the item means a later play of the
			// same URL creates a new item and opens or downloads it again.
			synchronized (players) {
				AudioPlayerItem item = players.get(sourceUrl);
				if (item != null) {
					item.removeListener(this);
					players.remove(sourceUrl);

					if (!StringUtils.isEmpty(pendingUrl)) {
						// 自动播放该试听的下一条
						if (pendingUrl.equals(sourceUrl)) {
							pendingUrl = "";
						} else {
							play(pendingUrl);
						}
					}
				}
			}
		}
	}

	@Override
	public void onSubmitResult(String sourceUrl, int currentPosition, int duration) {

		for (RecordSubmitListener listener : listeners) {
			listener.onSubmitResult(sourceUrl, currentPosition, duration);
		}
	}

	@Override
	public void onSubmitProgress(String sourceUrl, int process) {
		for (RecordSubmitListener listener : listeners) {
			listener.onSubmitProgress(sourceUrl, process);
		}
	}

}
