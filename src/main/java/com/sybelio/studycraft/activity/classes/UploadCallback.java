/*
 * Observes the upload that sends a comment from ClassSpaceDetailActivity. Each callback returns
 * early if the activity is finishing, and otherwise cancels its loading dialog. On completion the
 * JSON body is checked for success and its data is parsed into a ProblemDetailResponse. The
 * replies are then shown, and CLASS_SPACE_CHANGED is dispatched with the item count and average
 * score.
 */
package com.sybelio.studycraft.activity.classes;

import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.error.ErrorInfo;
import com.sybelio.studycraft.activity.classes.ClassSpaceDetailActivity.IndexPair;
import com.sybelio.studycraft.api.ProblemDetailResponse;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;

import org.json.JSONObject;

class UploadCallback implements GetResourcesObserver {
	final ClassSpaceDetailActivity activity;

	UploadCallback(ClassSpaceDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResourcesError(String arg0, ErrorInfo arg1) {
		if (activity.isFinishing()) {
			return;
		}
		activity.loadingDialog.cancel();
		ToastUtil.showShortToast("发布失败:" + arg1.getCode()).show();
	}

	@Override
	public void onResourcesCompleted(String arg0, CompletedResource arg1) {
		if (activity.isFinishing()) {
			return;
		}
		activity.loadingDialog.cancel();
		// A null resource only cancels the dialog and shows no toast.
		if (arg1 != null) {
			try {
				JSONObject obj = new JSONObject(arg1.getData());
				// A missing success key makes getBoolean throw, which lands in the catch and shows
				// the plain failure toast.
				if (obj.getBoolean("success")) {
					ProblemDetailResponse resp = ProblemDetailResponse
							.parseRawData(obj.optString("data"));
					if (resp != null) {
						activity.showReplies(resp.getPosts());
						IndexPair indexPair = new IndexPair();
						indexPair.first = resp.getItemCount();
						indexPair.second = resp.getAvgScore();
						EventCenter.dispatch(new EventCenter.Event(EventCodes.CLASS_SPACE_CHANGED, indexPair));
						ToastUtil.showShortToast("发送评论成功").show();
						// Input is cleared only after a parsed success, so a failed send keeps the
						// typed text.
						activity.publishView.clearInput();
					} else {
						ToastUtil.showShortToast("发送评论失败").show();
					}
				} else {
					ToastUtil.showShortToast(
							"发送评论失败:" + obj.optString("message")).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showShortToast("发送评论失败").show();
			}
		}
	}

	@Override
	public void onProgress(int arg0, String arg1) {
	}

}
