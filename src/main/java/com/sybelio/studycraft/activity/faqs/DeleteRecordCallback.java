/*
 * Completes a delete request for one history row. Failure toasts the server message and closes the
 * loading dialog. Success removes the row, refreshes the list, shows the empty-history view if
 * nothing is left, and toasts.
 */
package com.sybelio.studycraft.activity.faqs;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.ToastUtil;

class DeleteRecordCallback implements ApiCallback {
	final FAQAnswerSearchHistoryActivity activity;
	final int position;

	DeleteRecordCallback(final FAQAnswerSearchHistoryActivity activity,
			final int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onFailure(int code, String msg) {
		ToastUtil.showShortToast("删除记录失败" + msg).show();
		activity.loadingDialog.dismiss();
	}

	@Override
	public void onSuccess(Response rsp) {
		activity.loadingDialog.dismiss();
		// Relies on the position captured at request time still pointing at the same row.
		activity.adapter.getItems().remove(position);
		activity.adapter.notifyDataSetChanged();
		if (activity.adapter.getItems() == null
				|| activity.adapter.getItems().size() == 0) {
			activity.refreshLayout.setErrorInfo(CustomErrorInfoView.ViewState.ERROR,
					"暂无搜索历史");
			activity.refreshLayout.showErrorView(false, "");
		}
		ToastUtil.showShortToast("删除记录成功").show();
	}

}
