/*
 * Polls every 2 seconds, on a static Handler, whether the app's activity is on top and the screen
 * is unlocked. start clears paused and runs a check, and each check posts a ForegroundCheckTask
 * that repeats it while paused is false. When the app is in the background or locked, the check
 * calls SubmitHelper.loadList and sets paused, so polling stops at the next task. start must then
 * be called again.
 */
package com.sybelio.studycraft.event;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

/**
 * App到前后台的检查逻辑
 */
public class SessionHelper {

	private Context context;
	private Runnable checkTask;
	boolean paused = false;
	/**
	 * Created at class load with the loading thread's looper, so the class must first be used on a
	 * thread that has one.
	 */
	public static Handler handler = new Handler();

	public SessionHelper(Context context) {
		this.context = context;
	}

	/**
	 * 开始时就开启检测任务 每2秒执行一次
	 */
	public void start() {
		paused = false;
		scheduleCheck();
	}

	final void scheduleCheck() {
		if (!(isAppForeground(context) && !isKeyguardLocked(context))) {
			SubmitHelper.loadList();
			paused = true;
		}
		// Replacing the pending task keeps at most one check scheduled.
		if (checkTask != null) {
			handler.removeCallbacks(checkTask);
		}
		checkTask = new ForegroundCheckTask(this);
		handler.postDelayed(checkTask, 2000);
	}

	public void pause() {
		paused = true;
	}

	/**
	 * 判断app是否在前台
	 */
	private boolean isAppForeground(Context mContext) {
		ActivityManager am = null;
		try {
			if (mContext != null) {
				am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
				// getRunningTasks(1) gives the top task; any failure here, such as an empty list,
				// is caught and counts as background.
				ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
				String currentPackageName = cn.getPackageName();
				if (!TextUtils.isEmpty(currentPackageName)
						&& currentPackageName.equals(mContext.getPackageName())) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 判断屏幕是否锁屏
	 */
	private boolean isKeyguardLocked(Context mContext) {
		KeyguardManager keyguardManager = (KeyguardManager) mContext
				.getSystemService(Context.KEYGUARD_SERVICE);
		return keyguardManager.inKeyguardRestrictedInputMode();
	}
}
