/*
 * Background task that copies the activity's completed image file into the shared picture
 * directory and reports the outcome. The copy and the media scanner broadcast run off the main
 * thread, and afterwards the progress dialog is dismissed and a success or failure toast is shown
 * on the main thread. The activity is reached through the click listener that started the task.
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

class ExamSaveImageTask extends AsyncTask<Void, Void, Boolean> {

	final ExamSaveClickListener parentListener;
	final Dialog progressDialog;

	ExamSaveImageTask(ExamSaveClickListener parentListener, Dialog dialog) {
		this.parentListener = parentListener;
		this.progressDialog = dialog;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return saveImage(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

	protected Boolean saveImage(Void... params) {
		File dir = new File(StorageManager.PICTURE_DIR);
		if (!dir.exists()) {
			// Only the last directory level is created, so the parent must already exist for the
			// copy to succeed.
			dir.mkdir();
		}

		// The helper's result for the current item's url follows a timestamp in the new name; when
		// it is empty, only an extension is used, picked by checking whether the completed file is
		// a gif.
		String file_name = FileUtil.getFileName(parentListener.activity.pagerItems.get(parentListener.activity.currentIndex).url);
		if (StringUtils.isEmpty(file_name)) {
			if (FileUtil.isGif(parentListener.activity.completeFile)) {
				file_name = ".gif";
			} else {
				file_name = ".jpg";
			}
		}
		File output = new File(StorageManager.PICTURE_DIR + StringUtils.getTimeStamp() + file_name);
		// Copy file and notify the media scanner
		try {
			FileUtil.copyFile(parentListener.activity.completeFile, output);
			// The file uri broadcast asks the media scanner to index the copy so it shows up in
			// gallery apps.
			parentListener.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + output.getAbsolutePath())));
			return true;
		} catch (IOException exc) {
			exc.printStackTrace();
			// Any IOException from the copy yields false, which leads to the failure toast.
			return false;
		}
	}

	protected void showResult(Boolean result) {
		progressDialog.dismiss();
		if (result) {
			ToastUtil.showShortToast("图片已保存至相册").show();
		} else {
			ToastUtil.showShortToast("图片保存失败").show();
		}
	}
}
