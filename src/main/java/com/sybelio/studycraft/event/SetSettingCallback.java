/*
 * Closes the settings dialog after a request. A failure toasts the server message or a default
 * text. A success dispatches STUDY_GROUP_DEFEND_QUESTION_TOGGLED with the payload before
 * dismissing.
 */
package com.sybelio.studycraft.event;

import android.app.Dialog;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

final class SetSettingCallback implements ApiCallback {

	final Dialog dialog;
	final String payload;

	SetSettingCallback(Dialog dialog, String payload) {
		this.dialog = dialog;
		this.payload = payload;
	}

	@Override
	public void onFailure(int errorCode, String message) {
		ToastUtil.showShortToast(StringUtils.isEmpty(message) ? "设置失败" : message).show();
		dialog.dismiss();
	}

	@Override
	public void onSuccess(Response response) {
		// The event goes out before the dismiss, so listeners run while the dialog is still
		// showing.
		EventCenter.dispatch(new EventCenter.Event(EventCodes.STUDY_GROUP_DEFEND_QUESTION_TOGGLED, payload));

		dialog.dismiss();
	}

}
