/*
 * Reads QR codes with one ZXing reader, which is reset after every attempt. surfaceCreated opens
 * the camera and requests a single preview frame. onPreviewFrame requests the next frame only when
 * decoding fails, so frames stop once a code is read. The decoded flag keeps a recreated surface
 * from restarting the frame requests until retry() clears it. Every result goes through
 * handleText, which beeps and branches. Each dialog is stored in the dialog field, and its
 * callback classes call retry or finish.
 */
package com.sybelio.studycraft.activity.classes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.sybelio.activity.BaseActivity;
import com.sybelio.dialog.CustomAlertDialog;
import com.sybelio.dialog.DialogFactory;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.event.SubmitHelper;
import com.sybelio.studycraft.scan.ViewfinderCallback;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.ViewfinderView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Scans a homework QR code. Camera preview frames, or an image handed over as the intent's data,
 * are decoded with ZXing. A homework link (page type homework / homework_sub, as in the app's deep
 * links) is looked up on the server and opens the homework; another web link is offered to the
 * browser. Started with "type" 3 it only reports that the homework was not found.
 */
public class QrCodeActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * A value of 3 opens straight into the not-found dialog, and any image data in the intent is
	 * then ignored.
	 */
	public static final String EXTRA_TYPE = "type";

	/**
	 * Holds the most recently shown dialog; each new dialog replaces the reference.
	 */
	CustomAlertDialog dialog;
	private ViewfinderView viewfinderView;
	private MultiFormatReader reader = new MultiFormatReader();
	private MediaPlayer beepPlayer;
	private Camera camera;
	/**
	 * True from a successful decode until retry().
	 */
	private boolean decoded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_code_activity);
		CommonHeaderView header = (CommonHeaderView) findViewById(R.id.qr_code_header);
		header.setCenterTitle("扫一扫");
		header.setLeftText(getResources().getString(R.string.normal_back));
		header.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
		header.setOnHeaderClickListener(new QrCodeHeaderListener(this));
		viewfinderView = (ViewfinderView) findViewById(R.id.qr_code_viewfinder);
		((SurfaceView) findViewById(R.id.qr_code_preview)).getHolder().addCallback(this);

		// Only QR codes are tried. The result-point callback passes points found during decoding
		// to the viewfinder.
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderCallback(viewfinderView));
		reader.setHints(hints);
		// MediaPlayer.create returns null when the sound cannot be prepared, so every use of
		// beepPlayer is null-checked.
		beepPlayer = MediaPlayer.create(this, R.raw.beep);
		if (beepPlayer != null) {
			beepPlayer.setOnCompletionListener(new QrCodeSoundCompletionListener(this));
		}

		if (getIntent().getIntExtra(EXTRA_TYPE, 0) == 3) {
			showErrorDialog(this, 3);
		} else if (getIntent().getData() != null) {
			decodeImage(getIntent().getData());
		}
	}

	private void decodeImage(Uri uri) {
		Bitmap bitmap = null;
		try {
			// Any failure while opening or decoding the stream leaves bitmap null, which leads to
			// the type-1 dialog.
			InputStream in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			showErrorDialog(this, 1);
			return;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// One int per pixel, so a 1000x800 image needs 800,000 ints (about 3.2 MB).
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		if (!decode(new RGBLuminanceSource(width, height, pixels))) {
			showErrorDialog(this, 1);
		} else {
			viewfinderView.setResultBitmap(bitmap);
		}
	}

	/**
	 * Returns false when the picture holds no readable QR code.
	 */
	private boolean decode(LuminanceSource source) {
		try {
			// decodeWithState keeps the hints set in onCreate instead of replacing them.
			String text = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
			handleText(text);
			return true;
		} catch (ReaderException e) {
			return false;
		} finally {
			// Runs on success and on failure alike, so no state carries over to the next frame.
			reader.reset();
		}
	}

	private void handleText(String text) {
		// Set before any branch, so even an unrecognised code stops frame requests until the
		// type-1 dialog's retry.
		decoded = true;
		if (beepPlayer != null) {
			beepPlayer.start();
		}
		Uri uri = Uri.parse(text);
		// The page type is taken from a VIEW intent that wraps the scanned URI.
		String pageType = ParamSigner.getPageType(new Intent(Intent.ACTION_VIEW, uri));
		if ("homework".equals(pageType) || "homework_sub".equals(pageType)) {
			// The link's query pairs are what the server needs to find the homework.
			ArrayList<String> keys = new ArrayList<String>();
			ArrayList<String> values = new ArrayList<String>();
			// getQueryParameterNames yields each name once, and getQueryParameter returns its
			// first value. Index i of keys and values therefore forms one pair.
			for (String key : uri.getQueryParameterNames()) {
				keys.add(key);
				values.add(uri.getQueryParameter(key));
			}
			if ("homework".equals(pageType)) {
				SubmitHelper.submitMultiChoice(this, pageType, keys, values, false, new QrCodeScanResultCallback(this));
			} else {
				// Only homework_sub passes the link's ptype value on to its callback.
				SubmitHelper.submitMultiChoice(this, pageType, keys, values, true,
						new QrCodeDispatchCallback(this, uri.getQueryParameter("ptype")));
			}
		} else if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
			dialog = DialogFactory.createButtonDialog(this, "", "扫描结果：" + text + "\n是否用浏览器打开？",
					new QrCodeOpenUrlCallback(this, text), new QrCodeDialogDismissCallback(this), true, "打开", "取消");
			dialog.show();
		} else {
			showErrorDialog(this, 1);
		}
	}

	/**
	 * Type 1: not a code the app reads (scanning goes on); 2: no camera; 3: no homework behind the
	 * code. Types 2 and 3 close the screen.
	 */
	static void showErrorDialog(QrCodeActivity activity, int type) {
		// Any type other than 1 or 2 falls through to the not-found message.
		String message = type == 1 ? "无法识别该二维码，请重新扫描" : (type == 2 ? "无法打开相机" : "没有找到该作业");
		activity.dialog = DialogFactory.createButtonDialog(activity, "", message,
				type == 1 ? new QrCodeRetryCallback(activity) : new QrCodeDialogFinishCallback(activity), false,
				"知道了", null);
		activity.dialog.show();
	}

	final void showRetryDialog() {
		// "重新扫描" calls retry; "退出" closes the screen.
		dialog = DialogFactory.createButtonDialog(this, "", "获取作业失败，是否重新扫描？", new QrCodeRetryCallback(this),
				new QrCodeDialogFinishCallback(this), false, "重新扫描", "退出");
		dialog.show();
	}

	/**
	 * If the camera is gone, clearing the flag is enough: surfaceCreated requests a frame again
	 * once decoded is false.
	 */
	final void retry() {
		decoded = false;
		viewfinderView.clearResultBitmap();
		if (camera != null) {
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.open() returns null when there is no back camera. The next call then throws,
			// and the catch shows the type-2 dialog.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			// When returning to the screen after a decode, the preview runs but no frames are
			// decoded.
			if (!decoded) {
				camera.setOneShotPreviewCallback(this);
			}
		} catch (Exception e) {
			showErrorDialog(this, 2);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera is released whenever the surface goes, and it is reopened in surfaceCreated.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The crop covers the whole preview frame, so a code anywhere in view is read, not only
		// inside the viewfinder frame.
		if (!decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))) {
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	protected void onDestroy() {
		// Only the player is released here; the camera is released in surfaceDestroyed.
		if (beepPlayer != null) {
			beepPlayer.release();
		}
		super.onDestroy();
	}
}
