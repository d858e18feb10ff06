/*
 * Reports the outcome of a post-report request for ClassSpaceDetailActivity. Both paths dismiss
 * the activity's loading dialog, and the failure toast appends the error text.
 */
package com.sybelio.studycraft.activity.classes;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.view.ToastUtil;

class ReplySubmitCallback implements ApiCallback {
	final ClassSpaceDetailActivity activity;

	ReplySubmitCallback(ClassSpaceDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int errorCode, String errorInfo) {
		ToastUtil.showShortToast("举报帖子失败" + errorInfo).show();
		activity.loadingDialog.dismiss();
	}

	@Override
	public void onSuccess(Response responseObject) {
		activity.loadingDialog.dismiss();
		ToastUtil.showShortToast("举报成功,等待审核").show();
	}

}
