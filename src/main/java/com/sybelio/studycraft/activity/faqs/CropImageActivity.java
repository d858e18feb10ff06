/*
 * Lets the user cut a region out of a picture that is loaded in two passes. onCreate builds the
 * Decoder and the view tree in code and posts ApplyBitmapRunnable with a small preview decode.
 * applyBitmap shows that bitmap and starts CropImageRunnable on a new thread, and after that
 * runnable finishes, afterUpdate, a CropSetupRunnable, sets up the crop frame. highlight is null
 * until then, and onClick ignores OK while it is null. On OK the rect is cut from currentBitmap,
 * saved as a JPEG in the cache dir and returned as image_path; for callers outside the homework
 * flow it also opens CameraSeachResultActivity.
 */
package com.sybelio.studycraft.activity.faqs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.view.HighlightView;
import com.sybelio.studycraft.view.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 裁剪图片：显示拍下（相机存下的文件）或选中（extra "image_path"）的图片和一个可拖动、可缩放的裁剪框。
 * 确定后裁剪结果存成文件，以 "image_path" 返回调用方；不是作业拍照时，还会打开拍照搜题结果页。
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {

    /** CustomCameraView 保存照片的位置（外部存储下） */
    private static final String CAMERA_FILE = "/ImgRec/temp.jpg";

    CropImageView cropImageView;
    /**
     * Null until the crop frame exists; onClick treats null as not ready.
     */
    HighlightView highlight;
    /**
     * onClick cuts the crop rect straight out of this bitmap, so the rect must lie within its
     * pixel bounds or createBitmap throws.
     */
    Bitmap currentBitmap;
    Decoder decoder;
    final Handler handler = new Handler();
    /** Runs on the worker thread after CropImageRunnable has shown the full picture. */
    Runnable afterUpdate;
    boolean keepAspect = false;
    private boolean fromHomework;
    private Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        fromHomework = getIntent().getBooleanExtra(TakePhotosActivity.FROM_HOMEWORK_KEY, false);
        String path = getIntent().getStringExtra("image_path");
        // No image_path extra means the picture came from the camera screen, which leaves it at a
        // fixed file under external storage.
        if (path == null) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + CAMERA_FILE;
        }
        decoder = new Decoder(path, getIntent().getIntExtra("orientation", 0));
        setContentView(createContentView());
        afterUpdate = new CropSetupRunnable(this);
        // A small preview is shown once the view is laid out; CropImageRunnable then swaps in the
        // full picture and the crop frame is set up on it.
        handler.post(new ApplyBitmapRunnable(this, decoder.decodeBitmap(-1, 320 * 480)));
    }

    /**
     * Builds the screen without a layout file: the crop view fills a black FrameLayout and the
     * two-button bar is pinned over its bottom edge.
     */
    private View createContentView() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        cropImageView = new CropImageView(this);
        root.addView(cropImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout bar = new LinearLayout(this);
        Button cancelButton = new Button(this);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(this);
        okButton = new Button(this);
        okButton.setText("确定");
        okButton.setOnClickListener(this);
        bar.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(okButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    /**
     * Shows bitmap and starts loading the full picture on a worker thread. A picture that cannot be
     * decoded closes the screen.
     */
    static void applyBitmap(CropImageActivity activity, Bitmap bitmap) {
        if (bitmap == null) {
            ToastUtil.showShortToast("图片大小不符合要求，请重新选择图片").show();
            activity.finish();
            return;
        }
        activity.currentBitmap = bitmap;
        // true fits and centres the bitmap now; if the view has no size yet, adjustPosition
        // returns early and onLayout fits it later.
        activity.cropImageView.replaceBitmap(bitmap, true);
        new Thread(new CropImageRunnable(activity)).start();
    }

    @Override
    public void onClick(View v) {
        // Any click but OK is the cancel button; finishing without setResult leaves the caller
        // with RESULT_CANCELED.
        if (v != okButton) {
            finish();
            return;
        }
        // The crop frame appears only after the full picture is loaded.
        if (highlight == null) {
            return;
        }
        // The rect is used as bitmap pixels: a rect from (100, 50) to (400, 350) gives a 300x300
        // bitmap.
        Rect r = highlight.getCropRect();
        Bitmap cropped = Bitmap.createBitmap(currentBitmap, r.left, r.top, r.width(), r.height());
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            ToastUtil.showShortToast("存储空间不足!").show();
            return;
        }
        Intent data = new Intent();
        data.putExtra("image_path", file.getAbsolutePath());
        // The search screen starts before finish, so it opens on top while the caller still gets
        // RESULT_OK with the same path.
        if (!fromHomework) {
            Intent search = new Intent(this, CameraSeachResultActivity.class);
            search.putExtra("image_path", file.getAbsolutePath());
            startActivity(search);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Decodes the picture file no larger than the pixel limit and turns it by the device
     * orientation the camera screen reported (0, 90 or 270).
     */
    static class Decoder {
        final String path;
        final int orientation;

        Decoder(String path, int orientation) {
            this.path = path;
            this.orientation = orientation;
        }

        /**
         * Decodes the file twice. The first pass only reads its size into options,
         * computeSampleSize picks inSampleSize from that size and the two limits, and the second
         * pass decodes at that sample size. onCreate passes -1 and 320 * 480 = 153,600 pixels.
         */
        Bitmap decodeBitmap(int minSideLength, int maxNumOfPixels) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = ParamSigner.computeSampleSize(options, minSideLength, maxNumOfPixels);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            // A failed decode is returned as null, and orientation 0 returns the bitmap without
            // making a rotated copy.
            if (bitmap == null || orientation == 0) {
                return bitmap;
            }
            Matrix m = new Matrix();
            m.postRotate(orientation);
            // A 90 or 270 turn swaps the sides, so a 480x320 bitmap comes back 320x480; the true
            // argument filters the rotated pixels.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
    }

    /**
     * Shows the picture fitted into the view and draws the crop frames over it; a drag moves the
     * frame or one of its edges.
     */
    static class CropImageView extends ImageView {
        /**
         * Drawn in list order and hit-tested in the same order on touch-down, where the first
         * frame hit takes the drag.
         */
        final ArrayList<HighlightView> highlightViews = new ArrayList<HighlightView>();
        private HighlightView motionHighlight;
        private int motionEdge;
        /**
         * Position of the previous event, so each move passes the change since the last event, not
         * since touch-down.
         */
        private float lastX;
        private float lastY;

        CropImageView(Context context) {
            super(context);
            // setImageMatrix only takes effect with the MATRIX scale type, and adjustPosition
            // depends on it.
            setScaleType(ScaleType.MATRIX);
        }

        void clearHighlights() {
            highlightViews.clear();
        }

        void addHighlight(HighlightView hv) {
            highlightViews.add(hv);
            invalidate();
        }

        /** The picture is only ever fitted to the view, never zoomed. */
        float getScale() {
            return 1f;
        }

        void replaceBitmap(Bitmap bitmap, boolean center) {
            setImageBitmap(bitmap);
            if (center) {
                adjustPosition(true, true);
            }
        }

        /** Fits the picture into the view, centred on the given axes; the frames follow it. */
        void adjustPosition(boolean horizontal, boolean vertical) {
            Drawable d = getDrawable();
            // Before layout the view has zero size; returning here leaves the fit to onLayout.
            if (d == null || getWidth() == 0 || getHeight() == 0) {
                return;
            }
            float w = d.getIntrinsicWidth();
            float h = d.getIntrinsicHeight();
            // The smaller ratio fits the whole picture: 640x480 in a 1080x1920 view gives
            // min(1.6875, 4.0) = 1.6875, so the picture fills the width.
            float scale = Math.min(getWidth() / w, getHeight() / h);
            Matrix m = new Matrix();
            m.setScale(scale, scale);
            // Continuing that example, the scaled picture is 1080x810, so it moves 0 sideways and
            // (1920 - 810) / 2 = 555 down.
            m.postTranslate(horizontal ? (getWidth() - w * scale) / 2 : 0, vertical ? (getHeight() - h * scale) / 2 : 0);
            setImageMatrix(m);
            for (HighlightView hv : highlightViews) {
                // Each frame copies the picture's matrix so frame and picture stay aligned after
                // every refit.
                hv.matrix.set(m);
                hv.updateRect();
            }
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // Refits on each layout pass, which also covers a bitmap set before the view had a
            // size.
            adjustPosition(true, true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            for (HighlightView hv : highlightViews) {
                hv.draw(canvas);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                for (HighlightView hv : highlightViews) {
                    int edge = hv.getHitMode(event.getX(), event.getY());
                    if (edge != HighlightView.GROW_NONE) {
                        motionHighlight = hv;
                        motionEdge = edge;
                        lastX = event.getX();
                        lastY = event.getY();
                        // This break leaves only the loop; the break after it ends the case.
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (motionHighlight != null) {
                    motionHighlight.handleMotion(motionEdge, event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            default:
                motionHighlight = null;
                break;
            }
            // The event is always consumed, which keeps move events arriving even when touch-down
            // hit no frame.
            return true;
        }
    }
}
