/*
 * Completes the clear-history request started by ClearHistoryDialogListener and reaches the
 * activity through that listener. Both outcomes close the loading dialog and show a toast. On
 * success the adapter's items are emptied and the refresh layout switches to its empty-history
 * error view.
 */
package com.sybelio.studycraft.activity.faqs;

import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.ToastUtil;

class ClearHistoryCallback implements ApiCallback {

	final ClearHistoryDialogListener listener;

	ClearHistoryCallback(final ClearHistoryDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onFailure(int code, String msg) {
		listener.activity.loadingDialog.cancel();
		ToastUtil.showShortToast("清空历史记录失败").show();
	}

	@Override
	public void onSuccess(Response rsp) {
		listener.activity.loadingDialog.cancel();
		ToastUtil.showShortToast("清空历史记录成功").show();
		listener.activity.adapter.getItems().clear();
		listener.activity.refreshLayout.setErrorInfo(CustomErrorInfoView.ViewState.ERROR,
				"暂无搜索历史");
		listener.activity.refreshLayout.showErrorView(false, "");
	}

}
