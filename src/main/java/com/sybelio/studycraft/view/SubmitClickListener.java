/*
 * Click handler for the popup's commit button; it only calls the popup's submit.
 */
package com.sybelio.studycraft.view;

import android.view.View;

class SubmitClickListener implements View.OnClickListener{
	final StudyConditionPopup owner;
	SubmitClickListener(StudyConditionPopup o) {
		owner=o;
	}
	@Override
	public void onClick(View v) {
		owner.submit();
	}
}
