/*
 * Runnable that calls onRetry on the controller's callback when run, and does nothing while no
 * callback is set.
 */
package com.sybelio.studycraft.exercise;

class RetryRunnable implements Runnable {
	
	final ExerciseController controller;
	
	RetryRunnable(ExerciseController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		if (null != controller.callback) {
			controller.callback.onRetry();
		}
	}
	
}
