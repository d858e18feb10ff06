/*
 * A dialog action callback with an empty body, so running it leaves the image view as it was.
 */
package com.sybelio.studycraft.view;

import com.sybelio.dialog.DialogFactory;

class ContentImageEmptyListener implements DialogFactory.ActionCallback {

	final CommonPublishContentImageView imageView;

	ContentImageEmptyListener(CommonPublishContentImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void onAction() {
	}

}
