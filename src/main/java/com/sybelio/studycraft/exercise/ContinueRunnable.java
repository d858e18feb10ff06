/*
 * Runnable that calls onContinue on the controller's callback when run, and does nothing while no
 * callback is set.
 */
package com.sybelio.studycraft.exercise;

class ContinueRunnable implements Runnable {
	
	final ExerciseController controller;
	
	ContinueRunnable(ExerciseController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		if (null != controller.callback) {
			controller.callback.onContinue();
		}		
	}
	
}
