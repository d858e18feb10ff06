/*
 * Handles the result of PicUploader.uploadPicture. When the activity is missing or not finishing,
 * it closes the loading dialog and reads the server's JSON reply. It reports a parsed
 * UploadPictureInfo to the listener, or shows a failure toast.
 */
package com.sybelio.studycraft.event;

import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.error.ErrorInfo;
import com.sybelio.studycraft.api.UploadPictureInfo;
import com.sybelio.studycraft.view.ToastUtil;

import org.json.JSONObject;

class UploadResourceObserver implements GetResourcesObserver{
	
	final PicUploader owner;
	
	UploadResourceObserver(PicUploader owner) {
		this.owner = owner;
	}

	@Override
	public void onProgress(int arg0, String arg1) {
	}

	@Override
	public void onResourcesError(String arg0, ErrorInfo error) {
		// Skips UI work while the activity is finishing, so the dialog and toast are not touched
		// then.
		if (owner.activity == null || !owner.activity.isFinishing()) {
			owner.dialog.dismiss();
			ToastUtil.showShortToast("上传失败:" + error.getCode()).show();
		}
	}

	@Override
	public void onResourcesCompleted(String arg0, CompletedResource object) {
		if (owner.activity == null || !owner.activity.isFinishing()) {
			owner.dialog.dismiss();
			// A null result closes the dialog but shows nothing.
			if (object != null) {
				try {
					JSONObject data = new JSONObject(object.getData());
					// getBoolean throws when "success" is missing, which lands in the catch below
					// and shows the generic failure toast.
					if (data.getBoolean("success")) {
						if (owner.listener != null) {
							UploadPictureInfo uploadPictureInfo = UploadPictureInfo.parseRawData(data.optString("data"));
							// The delete flag is false here, the same as in PicDeleteCallback's
							// success path.
							owner.listener.onComplete(false, uploadPictureInfo, owner.questionId);
						}
					} else {
						ToastUtil.showShortToast("上传失败:" + data.optString("message")).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showShortToast("上传失败").show();
				}

			}
		}

	}
}
