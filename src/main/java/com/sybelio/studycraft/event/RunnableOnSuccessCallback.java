/*
 * Callback for sending an error report. Both outcomes toast first. Then, unless the activity is
 * finishing, a success runs onFinish and either outcome dismisses the dialog.
 */
package com.sybelio.studycraft.event;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

final class RunnableOnSuccessCallback implements ApiCallback {

	final Context context;
	final Dialog dialog;
	final Runnable onFinish;

	RunnableOnSuccessCallback(Context context, Dialog dialog, Runnable onFinish) {
		this.context = context;
		this.dialog = dialog;
		this.onFinish = onFinish;
	}

	@Override
	public void onFailure(int paramInt, String paramString) {
		ToastUtil.showShortToast(StringUtils.isEmpty(paramString) ? "提交失败" : paramString).show();
		// context must be an Activity, because it is cast to one for the finishing check.
		if (((Activity) context).isFinishing())
			return;
		this.dialog.dismiss();
	}

	@Override
	public void onSuccess(Response paramResponse) {
		ToastUtil.showShortToast("错误信息已发出！").show();
		if (((Activity) context).isFinishing())
			return;
		// onFinish runs before the dismiss, and only while the activity is still alive.
		if (onFinish != null)
			onFinish.run();
		this.dialog.dismiss();
	}
}
