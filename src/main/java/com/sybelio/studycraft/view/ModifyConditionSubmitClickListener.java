/*
 * Click listener for the popup's commit button; it hands control to ModifyConditionPopup.submit,
 * which saves, notifies and dismisses.
 */
package com.sybelio.studycraft.view;

import android.view.View;

class ModifyConditionSubmitClickListener implements View.OnClickListener {
	final ModifyConditionPopup owner;

	ModifyConditionSubmitClickListener(ModifyConditionPopup popup) {
		owner = popup;
	}

	@Override
	public void onClick(View v) {
		owner.submit();
	}
}
