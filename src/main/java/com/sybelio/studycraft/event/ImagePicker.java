package com.sybelio.studycraft.event;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Takes a picture with the camera app (request 100) or picks one from the gallery (101), then
 * crops it with the system cropper (102). The screens chain the steps in onActivityResult and read
 * the cropped file from getCropPath.
 */
public class ImagePicker {

	public static final int REQUEST_CAMERA = 100;
	public static final int REQUEST_ALBUM = 101;
	public static final int REQUEST_CROP = 102;

	private static ImagePicker instance;

	private File cameraFile;
	private File cropFile;

	public static synchronized ImagePicker getInstance() {
		if (instance == null) {
			instance = new ImagePicker();
		}
		return instance;
	}

	private static File newFile(Activity activity, String prefix) {
		return new File(activity.getExternalCacheDir(), prefix + System.currentTimeMillis() + ".jpg");
	}

	public void takePhoto(Activity activity) {
		cameraFile = newFile(activity, "camera_");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	public void pickPhoto(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, REQUEST_ALBUM);
	}

	/**
	 * size > 0 crops a size x size square (avatars); 0 lets the user crop freely.
	 */
	public void cropImage(Activity activity, Uri source, int size) {
		cropFile = newFile(activity, "crop_");
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.putExtra("crop", "true");
		if (size > 0) {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", size);
			intent.putExtra("outputY", size);
		}
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	/** Where the camera app wrote the last picture; null before takePhoto. */
	public Uri getCameraUri() {
		return cameraFile == null ? null : Uri.fromFile(cameraFile);
	}

	/** The last cropped picture; null before cropImage. */
	public String getCropPath() {
		return cropFile == null ? null : cropFile.getAbsolutePath();
	}
}
