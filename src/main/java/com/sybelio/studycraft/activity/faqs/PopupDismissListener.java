/*
 * When the condition popup is dismissed, resets the question list header's centre icon and its
 * right text button to fixed resources and a fixed value. It then calls the popup's showAnimation.
 */
package com.sybelio.studycraft.activity.faqs;

import android.widget.PopupWindow;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.view.ModifyConditionPopup;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final FAQsQuestionListActivity activity;
	final ModifyConditionPopup popup;

	PopupDismissListener(final FAQsQuestionListActivity activity,
			final ModifyConditionPopup popup) {
		this.activity = activity;
		this.popup = popup;
	}

	@Override
	public void onDismiss() {
		activity.headerView.setCenterIcon(R.drawable.faqs_title_raw_down);
		activity.headerView.setRightButtonIfText(R.drawable.yellow_btn_bg,
				activity.getResources().getString(R.string.normal_ask),
				-9285519);

		popup.showAnimation();
	}

}
