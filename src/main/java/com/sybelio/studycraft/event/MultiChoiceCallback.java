/*
 * Handles a request that returns a homework id: it dismisses the progress dialog and forwards the
 * outcome to SubmitHelper.ListCallback.
 */
package com.sybelio.studycraft.event;

import android.app.Activity;
import android.app.Dialog;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.HomeworkIdResponse;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

final class MultiChoiceCallback implements ApiCallback {

	final Activity activity;
	final Dialog dialog;
	final SubmitHelper.ListCallback callback;
	final boolean detailed;

	MultiChoiceCallback(Activity activity, Dialog dialog, SubmitHelper.ListCallback callback, boolean detailed) {
		this.activity = activity;
		this.dialog = dialog;
		this.callback = callback;
		this.detailed = detailed;
	}

	@Override
	public void onFailure(int paramInt, String paramString) {
		// The toast appears only when the server sent a message, and even if the activity is
		// finishing; the error code reaches the callback after the dismiss.
		if (!StringUtils.isEmpty(paramString))
			ToastUtil.showShortToast(paramString).show();
		if (activity.isFinishing())
			return;
		dialog.dismiss();
		if (this.callback != null) {
			this.callback.onError(paramInt);
		}
	}

	@Override
	public void onSuccess(Response paramResponse) {
		if (activity.isFinishing())
			return;
		dialog.dismiss();

		// Any other response type only closes the dialog and reaches no callback.
		if (!(paramResponse instanceof HomeworkIdResponse))
			return;

		HomeworkIdResponse resp = (HomeworkIdResponse) paramResponse;

		// The short form passes the id with an empty title and the fixed values -1, -1, 1 and -1
		// for index, max pictures, online flag and status. The detailed form copies those fields
		// from the response.
		if (!detailed) {

			if (this.callback != null)
				this.callback.onSuccess(resp.getHomeworkId(), "", -1, -1, 1, -1);
		} else {
			callback.onSuccess(resp.getHomeworkId(), resp.getTitle(), resp.getIndex(), resp.getMaxPictures(),
					resp.getCanOnline(), resp.getStatus());
		}
	}
}
