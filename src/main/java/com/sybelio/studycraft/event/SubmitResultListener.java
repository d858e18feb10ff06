/*
 * Closes the submit progress dialog on either outcome. A failure toasts the server message. A
 * success dispatches event 1033 through EventCenter, then toasts.
 */
package com.sybelio.studycraft.event;

import android.app.Dialog;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.view.ToastUtil;

final class SubmitResultListener implements ApiCallback {

	final Dialog dialog;

	SubmitResultListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onFailure(int errorCode, String message) {
		dialog.dismiss();
		ToastUtil.showShortToast("提交失败 " + message).show();
	}

	@Override
	public void onSuccess(Response response) {
		dialog.dismiss();
		EventCenter.dispatch(new EventCenter.Event(1033));
		ToastUtil.showShortToast("提交成功!").show();
	}
}
