/*
 * Hides the camera view's focus indicator by removing its background drawable.
 */
package com.sybelio.studycraft.view;

class FocusHideTask implements Runnable{
	CustomCameraView custom;
	FocusHideTask(CustomCameraView custom){
		this.custom = custom;
	}
	
	@Override
	public void run() {
		custom.focusView.setBackgroundDrawable(null);
	}
}
