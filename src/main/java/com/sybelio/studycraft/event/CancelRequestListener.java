/*
 * Handles the result of a cancel request. A failure toasts the server message and closes the
 * dialog. A success closes the dialog, toasts, and posts ERROR_BOOK_QUESTION_REMOVED carrying
 * requestId.
 */
package com.sybelio.studycraft.event;

import android.app.Activity;
import android.app.Dialog;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.view.ToastUtil;

final class CancelRequestListener implements ApiCallback {

	final Activity activity;
	final Dialog dialog;
	final String requestId;

	CancelRequestListener(Activity activity, Dialog dialog, String requestId) {
		this.activity = activity;
		this.dialog = dialog;
		this.requestId = requestId;
	}

	@Override
	public void onFailure(int paramInt, String paramString) {
		// Both outcomes return early once the activity is finishing, so neither the dialog nor the
		// toast is touched.
		if (activity.isFinishing())
			return;
		ToastUtil.showShortToast("取消失败,请重试！" + paramString).show();
		dialog.dismiss();
	}

	@Override
	public void onSuccess(Response paramResponse) {
		if (activity.isFinishing())
			return;
		dialog.dismiss();
		ToastUtil.showShortToast("取消成功").show();
		EventCenter.post(new EventCenter.Event(EventCodes.ERROR_BOOK_QUESTION_REMOVED, requestId));
	}
}
