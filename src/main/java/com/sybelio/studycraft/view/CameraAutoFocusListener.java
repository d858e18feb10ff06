/*
 * Calls onFocusSuccess on the owning CustomCameraView only when auto-focus succeeds, and ignores
 * failures.
 */
package com.sybelio.studycraft.view;

import android.hardware.Camera;

class CameraAutoFocusListener implements Camera.AutoFocusCallback {
	final CustomCameraView cameraView;

	CameraAutoFocusListener(CustomCameraView view) {
		cameraView = view;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		if (success) {
			cameraView.onFocusSuccess();
		}
	}
}
