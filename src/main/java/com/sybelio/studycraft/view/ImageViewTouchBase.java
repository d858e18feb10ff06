package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows a RotateBitmap fitted to the view (base matrix) and zoomed around a point
 * (supplementary matrix), at once or animated by ImageViewZoomRunnable.
 */
public class ImageViewTouchBase extends ImageView {
    final Handler handler = new Handler();
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] matrixValues = new float[9];

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Before the view has a size the call is repeated once it is laid out. resetSupp drops the
     * current zoom.
     */
    public void setImageRotateBitmap(RotateBitmap bitmap, boolean resetSupp) {
        if (getWidth() <= 0) {
            post(new ImageViewTouchBaseRunnable(this, bitmap, resetSupp));
            return;
        }
        if (bitmap.getBitmap() != null) {
            float w = bitmap.getRotatedWidth();
            float h = bitmap.getRotatedHeight();
            float scale = Math.min(Math.min(getWidth() / w, 3f), Math.min(getHeight() / h, 3f));
            baseMatrix.reset();
            baseMatrix.postConcat(bitmap.getMatrix());
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
            setImageBitmap(bitmap.getBitmap());
        } else {
            baseMatrix.reset();
            setImageBitmap(null);
        }
        if (resetSupp) {
            suppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
    }

    private Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    protected float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    protected void zoomTo(float scale, float centerX, float centerY) {
        float deltaScale = scale / getScale();
        suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
    }

    /** Zooms to scale over durationMs, one step per posted ImageViewZoomRunnable. */
    protected void zoomTo(float scale, float centerX, float centerY, float durationMs) {
        float oldScale = getScale();
        float incrementPerMs = (scale - oldScale) / durationMs;
        handler.post(new ImageViewZoomRunnable(this, durationMs, System.currentTimeMillis(), oldScale,
                incrementPerMs, centerX, centerY));
    }
}
