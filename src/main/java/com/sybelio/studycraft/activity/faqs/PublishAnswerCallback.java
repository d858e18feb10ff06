/*
 * Handles the response to publishing an answer. While the activity is not finishing, every outcome
 * cancels the dialog first, and an error toasts its code. A completed response counts as published
 * only when success is true and ReplyResult parses to non-null. In that case a publish event is
 * dispatched and the activity closes. Other cases toast a failure, adding the server message when
 * success is false.
 */
package com.sybelio.studycraft.activity.faqs;

import android.app.Dialog;

import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.error.ErrorInfo;
import com.sybelio.studycraft.api.ReplyResult;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.ToastUtil;

import org.json.JSONObject;

class PublishAnswerCallback implements GetResourcesObserver {
	final AutoAnswerActivity activity;
	final Dialog dialog;

	PublishAnswerCallback(final AutoAnswerActivity activity,
			final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onProgress(int progress, String resourcesUrl) {
	}

	@Override
	public void onResourcesError(String resourcesUrl, ErrorInfo error) {
		if (!activity.isFinishing()) {
			dialog.cancel();
			ToastUtil.showShortToast("回答失败:" + error.getCode()).show();
		}
	}

	@Override
	public void onResourcesCompleted(String resourcesUrl,
			CompletedResource resource) {
		if (!activity.isFinishing()) {
			dialog.cancel();
			// A null resource cancels the dialog without any toast.
			if (resource != null) {
				try {
					JSONObject result = new JSONObject(resource.getData());
					if (result.getBoolean("success")) {
						ReplyResult replyResult = ReplyResult
								.fromJson(result);
						if (replyResult != null) {
							ToastUtil.showShortToast("发布成功").show();
							EventCenter.dispatch(new EventCenter.Event(EventCodes.FAQ_ANSWER_REPLY_PUBLISHED));
							activity.finish();
						} else {
							ToastUtil.showShortToast("发布失败").show();
						}
					} else {
						ToastUtil.showShortToast("发布失败:" + result.optString("message")).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showShortToast("发布失败").show();
				}

			}
		}
	}

}
