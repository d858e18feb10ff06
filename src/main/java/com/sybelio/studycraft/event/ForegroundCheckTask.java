/*
 * Delayed task posted by SessionHelper: while the helper is not paused, it runs the next check,
 * and that check posts a fresh task.
 */
package com.sybelio.studycraft.event;

class ForegroundCheckTask implements Runnable {
	final SessionHelper monitor;

	ForegroundCheckTask(SessionHelper sh) {
		monitor = sh;
	}

	@Override
	public void run() {
		if (!monitor.paused)
			monitor.scheduleCheck();
	}
}
