/*
 * Shows a full-screen camera with grid lines at the screen's thirds, and lets the user take a
 * photo, toggle the flash or pick an image from the gallery. Views and the camera are set up once,
 * on the first onResume, through nextRequestCode; if no camera is obtained the screen closes. A
 * gallery pick is decoded at reduced size to check that it loads, then sent to CropImageActivity
 * with request code 111. The crop screen's result intent is returned as this activity's result.
 * onDestroy releases the camera and stops orientation tracking.
 */
package com.sybelio.studycraft.activity.faqs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.view.CustomCameraView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

public class TakePhotosActivity extends BaseActivity {

    /**
     * Intent extra read in onCreate and forwarded to the crop screen; when true, the one-time
     * homework tip may be shown.
     */
    public static final String FROM_HOMEWORK_KEY = "is_from_homework";
    private static final String TAG = "TakePhotosActivity";
    private CustomCameraView cameraView = null;

    private ImageView takePhotoButton;
    private ImageView cancelButton;
    private ImageView pickImageButton;
    private ImageView flashButton;

    ImageView tipImage;

    /**
     * Request code for the gallery pick, compared in onActivityResult against 111, the code used
     * for the crop screen.
     */
    private final Integer PICK_REQUEST_CODE = 0;

    private String imagePath = null;
    /**
     * Stays true until the first capture click calls prepareCapture, so preparation runs once per
     * setup; nextRequestCode sets it back to true.
     */
    private boolean cameraReady = true;
    private boolean flashOn;

    boolean fromHomework = false;
    /**
     * Makes nextRequestCode run only on the first onResume after onCreate, not on every return to
     * the screen.
     */
    boolean viewsInitialized = false;

    /**
     * Enabled on each onResume and disabled only in onDestroy.
     */
    OrientationListener orientationListener;

    @Override
    protected void onCreate(Bundle savedInstance) {
        Log.e(TAG, "TakePhotosActivity onCreate");
        super.onCreate(savedInstance);
        // Window features must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏显示并保持屏幕常亮
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_take_photo);

        fromHomework = getIntent().getBooleanExtra(FROM_HOMEWORK_KEY, false);
        viewsInitialized = false;
        orientationListener = new OrientationListener(this);
    }

    @Override
    protected void onResume() {
        if (orientationListener != null) {
            orientationListener.enable();
        }
        Log.e(TAG, "TakePhotosActivity onResume");
        super.onResume();
        // viewsInitialized is set after nextRequestCode returns, even when nextRequestCode has
        // finished the activity because no camera was obtained.
        if (!viewsInitialized) {
            Log.e(TAG, "TakePhotosActivity onResume setContentView");
            nextRequestCode();
            viewsInitialized = true;
        }

        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "TakePhotosActivity onDestroy");
        if (cameraView != null) {
            cameraView.release();
        }

        if (orientationListener != null) {
            orientationListener.disable();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }



    /**
     * Handed to the camera view in nextRequestCode and built with a reference to this activity.
     */
    private Handler handler = new TakePhotosHandler(this);

    /**
     * Places the four grid lines at one and two thirds of the screen, starts the camera, and binds
     * the buttons and the tip only when a camera was obtained. Integer division runs first; for
     * example, a 1080x1920 display puts the horizontal lines at y=640 and y=1280 and the vertical
     * lines at x=360 and x=720.
     */
    private void nextRequestCode() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        findViewById(R.id.line1).setX(0);
        findViewById(R.id.line1).setY(height / 3);
        findViewById(R.id.line2).setX(0);
        findViewById(R.id.line2).setY(height / 3 * 2);
        findViewById(R.id.line3).setX(width / 3);
        findViewById(R.id.line3).setY(0);
        findViewById(R.id.line4).setX(width / 3 * 2);
        findViewById(R.id.line4).setY(0);

        cameraReady = true;

        cameraView = (CustomCameraView) findViewById(R.id.SurfaceView_ShowPhoto);
        cameraView.initCamera();
        cameraView.setHandler(handler);

        // A null camera shows the cameraPromissionLimit message and finishes, so none of the
        // buttons are bound.
        if (cameraView.getCamera() == null) {
            ToastUtil.showShortToast(getResources().getString(R.string.cameraPromissionLimit)).show();

                Log.e(TAG, "finish");
                finish();

        } else {
            takePhotoButton = (ImageView) findViewById(R.id.Button_TakePhoto);
            cancelButton = (ImageView) findViewById(R.id.ImageButton_CameraCancel);
            pickImageButton = (ImageView) findViewById(R.id.ImageButton_pic);
            flashButton = (ImageView) findViewById(R.id.img_flash);
            tipImage = (ImageView) findViewById(R.id.img_tip);
            takePhotoButton.setOnClickListener(new CapturePhotoClickListener());
            cancelButton.setOnClickListener(new CancelClickListener());
            pickImageButton.setOnClickListener(new PickPhotoClickListener());
            flashButton.setOnClickListener(new FlashToggleListener());
            // The flash starts off on every setup, matching the flash_off icon.
            flashOn = false;
            flashButton.setImageResource(R.drawable.flash_off);

            // The tip appears only for homework launches while this preference is false;
            // TipCloseClickListener is given this activity.
            boolean showedTip = PreferenceUtils.getBoolean(
                    "shared_preferences_set",
                    "shared_preferences_show_homework_photo_tip",
                    false);

            if (fromHomework && !showedTip) {
                tipImage.setVisibility(View.VISIBLE);
                tipImage.setOnClickListener(new TipCloseClickListener(this));
            } else {
                tipImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancelled pick or crop, is ignored and the
        // camera stays open.
        if (resultCode == RESULT_OK) {
            if (requestCode == PICK_REQUEST_CODE) {
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        // The path is read from column index 1 of the full-row projection. Any
                        // exception there clears imagePath.
                        Cursor c = managedQuery(uri, null, null, null, null);
                        if (c != null) {
                            c.moveToFirst();
                            try {
                                imagePath = c.getString(1);
                            } catch (Exception e) {
                                imagePath = null;
                                e.printStackTrace();
                            }
                            if (!StringUtils.isEmpty(imagePath)) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // The first decode reads only the image size, which
                                // computeSampleSize uses to choose inSampleSize before the real
                                // decode.
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(imagePath, options);
                                options.inSampleSize = ParamSigner.computeSampleSize(options, -1, 1000000);
                                options.inJustDecodeBounds = false;
                                options.inPurgeable = true;
                                options.inInputShareable = true;
                                Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
                                // A null bitmap means the file could not be decoded, so the user
                                // is asked to pick another image and the crop screen is not
                                // opened.
                                if (bitmap == null) {
                                    ToastUtil.showShortToast("图片大小不符合要求，请重新选择图片").show();
                                } else {
                                    Intent intent = new Intent(TakePhotosActivity.this, CropImageActivity.class);
                                    intent.putExtra("image_path", imagePath);
                                    intent.putExtra(FROM_HOMEWORK_KEY, fromHomework);
                                    startActivityForResult(intent, 111);
                                }
                            }
                        }
                    }
                }
            } else if (requestCode == 111) {
                Intent retData = new Intent();
                retData.putExtra("image_path", data.getStringExtra("image_path"));
                // The caller receives the crop screen's own result intent, and then this screen
                // closes.
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * Each click takes a picture; only the first click after setup also calls prepareCapture, as
     * guarded by cameraReady.
     */
    class CapturePhotoClickListener implements OnClickListener {
        final TakePhotosActivity activity = TakePhotosActivity.this;

        @Override
        public void onClick(View arg0) {
            if (cameraReady) {
                cameraView.prepareCapture();
                cameraReady = false;
            }

            // CaptureCallback is given this listener, whose activity field points at the outer
            // activity.
            cameraView.takePicture(new CaptureCallback(this));

        }

    }

    private class CancelClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }

    }

    /**
     * Switches the flash between on and off and keeps flashOn and the button icon in step with the
     * camera setting; it does nothing while cameraView is null.
     */
    private class FlashToggleListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (cameraView != null) {
                if (!flashOn) {
                    cameraView.setFlashOn(true);
                    flashButton.setImageResource(R.drawable.flash_on);
                    flashOn = true;
                } else {
                    cameraView.setFlashOn(false);
                    flashButton.setImageResource(R.drawable.flash_off);
                    flashOn = false;
                }
            }
        }

    }

    /**
     * Opens the system image gallery; the chosen image comes back to onActivityResult under
     * PICK_REQUEST_CODE.
     */
    private class PickPhotoClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {

            Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intentFromGallery.setType("image/*");
            startActivityForResult(intentFromGallery, PICK_REQUEST_CODE);

        }

    }

    /**
     * Groups raw device angles into 90 or 270, and maps everything else, including an unknown
     * orientation of -1, to 0; for example, 100 gives 90, 300 gives 270, and 10 and 180 give 0.
     */
    public class OrientationListener extends OrientationEventListener {
        int orientaion = 0;

        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {

            if (orientation >= 45 && orientation < 135) {
                orientaion = 90;
            } else if (orientation >= 225 && orientation < 315) {
                orientaion = 270;
            } else {
                orientaion = 0;
            }
        }

        /**
         * Returns the last grouped value, which is 0 before any sensor reading.
         */
        public int getOrientation() {
            return orientaion;
        }
    }

}
