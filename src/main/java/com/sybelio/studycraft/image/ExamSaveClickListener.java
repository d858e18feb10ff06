/*
 * Save button handler: once the activity holds a completed file, it checks that external storage
 * is writable and shows a toast if it is not. Otherwise it shows a progress dialog and starts the
 * background copy task, passing itself so the task can reach the activity.
 */
package com.sybelio.studycraft.image;

import android.app.Dialog;
import android.view.View;

import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.dialog.DialogFactory;
import com.sybelio.util.StorageManager;

class ExamSaveClickListener implements View.OnClickListener {
	final ExamImageActivity activity;

	ExamSaveClickListener(ExamImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Taps before the file is complete do nothing.
		if (activity.completeFile != null) {
			if (!StorageManager.isSdCardWritable()) {
				ToastUtil.showShortToast("请插入SD卡").show();
				return;
			} else {
				Dialog progressDialog = DialogFactory.createProgressDialog(activity, "");
				progressDialog.show();
				new ExamSaveImageTask(this, progressDialog).execute();
			}
		}
	}

}
