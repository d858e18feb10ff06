/*
 * Keeps one process-wide record of live activities and of the one last resumed, held in static
 * fields behind a single eagerly built instance. BaseActivity and BaseFragmentActivity keep it
 * current from their lifecycle: they add themselves on create, set the top on resume, clear it on
 * pause, and remove themselves on finish and on destroy.
 */
package com.sybelio.activity;

import android.app.Activity;
import android.content.Intent;

import com.sybelio.util.StringUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ActivityStack {

	/**
	 * 应用程序退到后台
	 */
	private static final String backgroundFlag = "aplication_in_background_flag";
	private static ActivityStack instance = new ActivityStack();
	private static Activity topActivity = null;
	private static List<Activity> activities = new LinkedList<Activity>();

	public static ActivityStack getInstance() {

		return instance;
	}

	private ActivityStack() {

		// private for singleton mode
	}

	public Activity getTopActivity() {

		return topActivity;
	}

	public List<Activity> getActivities() {

		return activities;
	}

	public String getBackgroundFlagAction() {

		return backgroundFlag;
	}

	public void finishAll() {

		// Each activity is taken out through the iterator before finish runs, because
		// BaseActivity.finish calls removeActivity. That later removal then finds nothing, so the
		// list is not changed under the running iterator.
		Iterator<Activity> iterator = getActivities().iterator();
		while (iterator.hasNext()) {
			Activity act = iterator.next();
			iterator.remove();
			if (act.getParent() != null) {
				act.getParent().finish();
			}
			act.finish();
		}
	}

	public void onEnterBackground(Activity act) {

		topActivity = null;
		// The broadcast action is the package name with the flag appended directly, with no
		// separator, and it is sent only when StringUtils.isAppOnForeground reports false.
		if (act != null && !StringUtils.isAppOnForeground(act)) {
			act.sendBroadcast(new Intent(act.getPackageName() + backgroundFlag));
		}
	}

	public void addActivity(Activity acty) {

		assert (acty != null);
		activities.add(acty);
	}

	public void setTopActivity(Activity acty) {

		assert (acty != null);
		topActivity = acty;
	}

	public void removeActivity(Activity acty) {

		assert (acty != null);
		activities.remove(acty);
	}
}
