/*
 * Passes a successful camera auto-focus result on to the owning CustomCameraView's onFocusSuccess
 * and ignores failed focus attempts.
 */
package com.sybelio.studycraft.view;

import android.hardware.Camera;

class CameraAutoFocusCallback implements Camera.AutoFocusCallback{
    final CustomCameraView cameraView;
    CameraAutoFocusCallback(CustomCameraView view){
        cameraView = view;
    }
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if(success){
            cameraView.onFocusSuccess();
        }
    }
}
