/*
 * Wraps the older android.hardware.Camera API in a frame holding a full-size SurfaceView and a
 * 120x120 focus marker. initCamera has to succeed first: the preview starts only when the surface
 * is created with a camera open, and the null-checked methods do nothing without one. takePicture
 * sets a busy flag and a one-shot SaveListener, which clears the flag and reports the result;
 * PictureSaver gets this view to reach both. release stops the preview and drops the camera, after
 * which initCamera can open it again.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Camera preview for photographing a question: touch to focus (FocusTouchListener), takePicture
 * saves the shot through PictureSaver and reports to the OnCaptureListener. When the preview
 * surface goes away the handler gets message 111.
 */
public class CustomCameraView extends FrameLayout implements SurfaceHolder.Callback {

    /**
     * onFocusSuccess sets FOCUSED.
     */
    public enum FocusState {
        NONE, FOCUSING, FOCUSED
    }

    public interface OnCaptureListener {
        void onCaptureFinished(boolean isSuccess);
    }

    interface SaveListener {
        void onSaved(boolean success);
    }

    Camera camera;
    /**
     * True from takePicture until the SaveListener runs; while it is set, further takePicture
     * calls return at once.
     */
    boolean takingPicture;
    View focusView;
    FocusState focusState = FocusState.NONE;
    /**
     * Replaced on every takePicture; it carries that call's OnCaptureListener.
     */
    SaveListener saveListener;
    private Handler handler;

    public CustomCameraView(Context context) {
        this(context, null);
    }

    public CustomCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        focusView = new View(context);
        // The size is a fixed 120x120 pixels, not dp, inside FrameLayout params.
        addView(focusView, new LayoutParams(120, 120));
        // The surface callback is registered here, but the preview starts only if initCamera
        // opened a camera before the surface was created.
        surfaceView.getHolder().addCallback(this);
        setOnTouchListener(new FocusTouchListener(this));
    }

    /** Opens the back camera; getCamera() is null when it cannot be opened. */
    public void initCamera() {
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** Sets JPEG output and focuses once before the first shot. */
    public void prepareCapture() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPictureFormat(ImageFormat.JPEG);
            camera.setParameters(parameters);
            // The focus result goes to CameraAutoFocusListener, which is handed this view.
            camera.autoFocus(new CameraAutoFocusListener(this));
        }
    }

    public void takePicture(final OnCaptureListener listener) {
        if (camera == null || takingPicture) {
            return;
        }
        takingPicture = true;
        saveListener = new SaveListener() {
            @Override
            public void onSaved(boolean success) {
                // The flag is cleared before the caller is told, so the caller can start the next
                // shot from inside onCaptureFinished.
                takingPicture = false;
                listener.onCaptureFinished(success);
            }
        };
        // Only the JPEG callback is passed; the shutter and raw callbacks are null.
        camera.takePicture(null, null, new PictureSaver(this));
    }

    public void setFlashOn(boolean on) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            // Torch mode keeps the light on continuously until it is set back to off.
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    public void release() {
        if (camera != null) {
            // The preview is stopped before the camera is released. Setting camera to null makes
            // the later null checks, including takePicture's, skip their work.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    void onFocusSuccess() {
        focusState = FocusState.FOCUSED;
        // FocusHideTask runs 500 ms after a successful focus.
        postDelayed(new FocusHideTask(this), 500);
    }

    void focusOnTouch(MotionEvent event) {
        // Cancels any focus still running and then starts a new one; the touch event's coordinates
        // are not read. Unlike most methods here, there is no null check, so a camera has to be
        // open.
        camera.cancelAutoFocus();
        camera.autoFocus(new CameraAutoFocusCallback(this));
    }

    ByteArrayOutputStream compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80, written into memory; the caller reads the bytes from the returned
        // stream.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                // The display surface is set before startPreview, so the preview has a surface to
                // draw on.
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                // A failed display setup is only logged, and the preview is not started.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (handler != null) {
            // This view only sends message 111 and does not release the camera here; nothing is
            // sent when no handler was set.
            handler.sendEmptyMessage(111);
        }
    }
}
