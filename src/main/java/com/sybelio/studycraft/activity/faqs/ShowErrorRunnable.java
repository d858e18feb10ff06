/*
 * Switches the result activity's error view to the error state and sets a fixed page-load failure
 * message, ready to be posted as a Runnable.
 */
package com.sybelio.studycraft.activity.faqs;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class ShowErrorRunnable implements Runnable {
	final CameraSeachResultActivity activity;

	ShowErrorRunnable(final CameraSeachResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.errorInfoView.setStateWithMessage(CustomErrorInfoView.ViewState.ERROR,
				"");
		activity.errorInfoView.setErrorInfo(false,
				"网络加载页面错误,请稍后重试");
	}

}
