/*
 * Copies the activity's current image file into the picture directory under a new name and reports
 * the outcome. doInBackground does the copy off the main thread; onPostExecute dismisses the
 * progress dialog passed in by SaveClickListener and shows a success or failure toast.
 */
package com.sybelio.studycraft.image;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.FileUtil;
import com.sybelio.util.StorageManager;
import com.sybelio.util.StringUtils;

import java.io.File;
import java.io.IOException;

class SaveImageTask extends AsyncTask<Void, Void, Boolean> {
	final SaveClickListener listener;
	final Dialog dialog;
	
	SaveImageTask(SaveClickListener listener, Dialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return saveImage(params);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		showSaveResult(result);
	}
	
	protected Boolean saveImage(Void... params) {
		File fileDir = new File(StorageManager.PICTURE_DIR); 
		if (!fileDir.exists()) {
			// mkdir creates only the last level of the directory path.
			fileDir.mkdir();
		}
		// The extension comes from the URL at currentIndex; when it has none, the file content
		// decides between .gif and .jpg.
		String url = listener.activity.urls.get(listener.activity.currentIndex); 
		String extName = FileUtil.getExtension(url);
		if (StringUtils.isEmpty(extName)) {
			if (FileUtil.isGif(listener.activity.currentFile)) {
				extName = ".gif";
			} else {
				extName = ".jpg";
			}
		}
		File destFile = new File(StorageManager.PICTURE_DIR 
				+ StringUtils.newFileName() + extName);
		Boolean result = true;
		try {
			FileUtil.copyFile(listener.activity.currentFile, destFile);
			// Asks the media scanner to index the new file so it shows up in gallery apps.
			listener.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, 
					Uri.parse("file://" + destFile.getAbsolutePath())));
		} catch (IOException e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}
	
	protected void showSaveResult(Boolean result) {
		dialog.dismiss();
		if (result) {
			ToastUtil.showShortToast("图片已保存至相册").show();
		} else {
			ToastUtil.showShortToast("图片保存失败").show();
		}
	}
	
}
