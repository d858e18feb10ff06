/*
 * Runnable that calls onExit on the controller's callback when run, and does nothing while no
 * callback is set.
 */
package com.sybelio.studycraft.exercise;

class ExitRunnable implements Runnable {
	
	final ExerciseController controller;
	
	ExitRunnable(ExerciseController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		if (null != controller.callback) {
			controller.callback.onExit();
		}		
	}
	
}
