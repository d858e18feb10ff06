/*
 * Click handler that saves the image ImageActivity is showing. It does nothing without a current
 * file and shows a toast when the SD card is not writable; otherwise it shows a progress dialog
 * and starts a SaveImageTask, which dismisses that dialog when done.
 */
package com.sybelio.studycraft.image;

import android.app.Dialog;
import android.view.View;

import com.sybelio.dialog.DialogFactory;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StorageManager;

class SaveClickListener implements View.OnClickListener {
	final ImageActivity activity;
	
	SaveClickListener(ImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (null == activity.currentFile) {
			return;
		}
		
		if (!StorageManager.isSdCardWritable()) {
			ToastUtil.showShortToast("请插入SD卡").show();
		} else {
			Dialog dialog = DialogFactory.createProgressDialog(activity, "");
			dialog.show();
			new SaveImageTask(this, dialog).execute();
		}
	}
	
}
