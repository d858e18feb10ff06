/*
 * A dialog action callback with an empty body, so running it leaves the source view unchanged.
 */
package com.sybelio.studycraft.view;

import com.sybelio.dialog.DialogFactory;

class SourceEmptyListener implements DialogFactory.ActionCallback {

	final CommonPublishSorceView sourceView;

	SourceEmptyListener(CommonPublishSorceView sourceView) {
		this.sourceView = sourceView;
	}

	@Override
	public void onAction() {
	}

}
