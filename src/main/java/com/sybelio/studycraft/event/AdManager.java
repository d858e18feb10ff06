/*
 * Runs one shared countdown on a static main-thread Handler. getInstance creates the single
 * instance and pauses it. The caller sets remaining, interval and a callback, then calls start,
 * which posts the instance itself as a delayed Runnable. Each run subtracts interval, reposts
 * while the result is not negative and reports onTick; once the result drops below zero it reports
 * onFinish. A paused run reports onPaused and does not repost.
 */
package com.sybelio.studycraft.event;

import android.os.Handler;
import android.os.Looper;

/**
 * 倒计时任务，须在主线程中初始化
 */
public class AdManager implements Runnable {

	public interface AdListener {
		void onTick(long remaining);

		void onPaused();

		void onFinish();
	}

	private static AdManager instance;
	/**
	 * Built by the first constructor call, which must run on the main looper, and kept even after
	 * release clears the instance.
	 */
	private static Handler handler;
	/**
	 * 剩余时间
	 */
	private long remaining = -1;
	/**
	 * 是否暂停
	 */
	private boolean paused = false;
	/**
	 * 间隔时间
	 */
	private long interval = 1000;
	/**
	 * 倒计时是否结束
	 */
	private boolean finished = false;
	/**
	 * 状态
	 */
	private int status = -1;

	private String label;
	private String extraData;

	private AdListener callback;

	private AdManager() {
		if (handler == null) {
			if (Looper.myLooper() == Looper.getMainLooper())
				handler = new Handler();
			else
				throw new RuntimeException("please init in main ui thread !");
		}
	}

	public static AdManager getInstance() {
		if (instance == null)
			instance = new AdManager();
		// Every fetch pauses, so a pending run reports onPaused and stops reposting; callers must
		// call start again to resume.
		instance.pause();
		return instance;
	}

	public long getRemaining() {
		return remaining;
	}

	public void setRemaining(long remaining) {
		this.remaining = remaining;
	}

	public void start() {
		paused = false;
		finished = false;
		// Clearing any pending post first keeps a single run queued, so repeated start calls don't
		// stack extra ticks.
		handler.removeCallbacks(this);
		handler.postDelayed(this, interval);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	@Override
	public void run() {
		if (!paused)
			tick();
		else if (callback != null)
			callback.onPaused();
	}

	private void tick() {
		// With remaining 3000 and interval 1000, the runs report 2000, 1000 and 0; the fourth
		// reaches -1000 and finishes.
		remaining -= interval;
		if (remaining >= 0) {
			handler.postDelayed(this, interval);
			if (callback != null)
				callback.onTick(remaining);
		} else {

			// 倒计时结束时回调
			if (callback != null) {
				finished = true;
				callback.onFinish();
			}
		}
	}

	public static void release() {
		if (instance != null) {
			// Pausing before dropping the instance makes any run already posted report onPaused
			// instead of ticking.
			instance.pause();
			instance = null;
		}
	}

	public boolean isFinished() {
		return finished;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getExtraData() {
		return extraData;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public void pause() {
		this.paused = true;
	}

	public void setCallback(AdListener callback) {
		this.callback = callback;
	}
}
