/*
 * Observes the multi-image answer upload for UploadMultiImageAnswerActivity. Each callback does
 * nothing if the activity is finishing, and otherwise cancels its dialog first. Success requires a
 * JSON body with success true and a data object. It then posts HOMEWORK_ANSWERS_SUBMITTED,
 * finishes the activity held in activity.activity and calls nextRequestCode.
 */
package com.sybelio.studycraft.activity.classes;

import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.error.ErrorInfo;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;

import org.json.JSONObject;

class UploadMultiImageObserver implements GetResourcesObserver {

	final UploadMultiImageAnswerActivity activity;

	UploadMultiImageObserver(UploadMultiImageAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResourcesError(String id, ErrorInfo error) {
		if (activity.isFinishing()) {
			return;
		}
		activity.dialog.cancel();
		ToastUtil.showShortToast("提交失败:" + error.getCode()).show();
	}

	@Override
	public void onResourcesCompleted(String id, CompletedResource resource) {
		if (activity.isFinishing()) {
			return;
		}
		activity.dialog.cancel();
		// A null resource ends with only the dialog cancelled.
		if (resource != null) {
			try {
				JSONObject obj = new JSONObject(resource.getData());
				// A missing success key throws into the catch and gives the plain failure toast.
				if (obj.getBoolean("success")) {
					JSONObject innerJson = obj.optJSONObject("data");
					if (innerJson != null) {
						ToastUtil.showShortToast("提交成功").show();
						EventCenter.post(new EventCenter.Event(EventCodes.HOMEWORK_ANSWERS_SUBMITTED));
						activity.activity.finish();
						activity.nextRequestCode();
					} else {
						ToastUtil.showShortToast("提交失败").show();
					}
				} else {
					// When success is false, the server's message field is appended to the toast.
					ToastUtil.showShortToast("提交失败:" + obj.optString("message")).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showShortToast("提交失败").show();
			}
		}
	}

	@Override
	public void onProgress(int progress, String id) {
	}

}
