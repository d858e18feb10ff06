/*
 * Handles the response to a follow or unfollow request made behind a progress dialog. A failure
 * toasts the server message or a default text. A success reads the focus state and count from
 * FocusStateResponse, toasts, broadcasts the count and passes the response on.
 */
package com.sybelio.studycraft.event;

import android.app.Activity;
import android.app.Dialog;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.FocusStateResponse;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

final class ListenerCallback implements ApiCallback {

	final Activity activity;
	final Dialog dialog;
	final int followType;
	final SubmitHelper.ResultCallback callback;

	ListenerCallback(Activity activity, Dialog dialog, int followType, SubmitHelper.ResultCallback callback) {
		this.activity = activity;
		this.dialog = dialog;
		this.followType = followType;
		this.callback = callback;
	}

	@Override
	public void onFailure(int paramInt, String paramString) {
		// The toast comes before the finishing check, so it still shows on a closing activity;
		// only the dismiss is skipped.
		ToastUtil.showShortToast(StringUtils.isEmpty(paramString) ? "提交失败" : paramString).show();
		if (activity.isFinishing())
			return;
		this.dialog.dismiss();
	}

	@Override
	public void onSuccess(Response paramResponse) {
		if (activity.isFinishing())
			return;

		// The response must be a FocusStateResponse; any other type throws ClassCastException
		// here.
		int state = ((FocusStateResponse) paramResponse).getFocusState();

		dialog.dismiss();
		// followType 1 with state 2 or 3 gets the follow toast, and followType 2 with state 1 gets
		// the unfollow toast; any other pair shows no toast but still dispatches the count.
		if ((followType == 1) && ((state == 2) || (state == 3)))
			ToastUtil.showShortToast("关注成功！").show();
		else if ((followType == 2) && (state == 1))
			ToastUtil.showShortToast("已取消关注！").show();

		// The new count goes out through EventCenter before the optional callback receives the raw
		// response.
		EventCenter.dispatch(new EventCenter.Event(EventCodes.USER_FOLLOW_COUNT_CHANGED,
				((FocusStateResponse) paramResponse).getFocusCount()));

		if (callback != null)
			callback.onResult(paramResponse);
	}
}
