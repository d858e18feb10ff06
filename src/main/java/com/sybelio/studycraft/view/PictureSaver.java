/*
 * Camera callback that decodes the JPEG bytes and runs the bitmap through the view's
 * compressBitmap. It writes the result to ImgRec/temp.jpg on external storage, replacing any
 * earlier picture. It reports the outcome through saveListener when one is set, and clears
 * takingPicture on failure or when no listener is set.
 */
package com.sybelio.studycraft.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

class PictureSaver implements Camera.PictureCallback {
	CustomCameraView custom;
	PictureSaver(CustomCameraView custom){
		this.custom = custom;
	}
	
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

        final String path = Environment.getExternalStorageDirectory().getAbsolutePath();// 获得sd卡 目录
        File file0 = new File(path + "/ImgRec/");
        if (!file0.exists()) {file0.mkdirs();}
        final File file = new File(file0.getAbsoluteFile() + "/temp.jpg");
        FileOutputStream fos = null;
        try {
        	fos = new FileOutputStream(file);
			fos.write(custom.compressBitmap(bitmap).toByteArray());
			fos.close();
			bitmap.recycle();
			if(custom.saveListener != null){
				custom.saveListener.onSaved(true);
			}else{
				custom.takingPicture = false;
			}
		} catch (Exception e) {
			if (fos != null) {
				try { fos.close(); } catch (Exception ignored) {}
			}
			Log.i("CustomCameraView", "" + e);
			// Shows a short toast about storage space for any exception in the block, including
			// one thrown while compressing.
			ToastUtil.showShortToast("存储空间不足!").show();
			custom.takingPicture = false;
			if(custom.saveListener != null){
				custom.focusState = CustomCameraView.FocusState.NONE;
				custom.saveListener.onSaved(false);
			}
		}
	}
}
