/*
 * Clears the chosen content image when the dialog action fires. The path is emptied, the image
 * view falls back to the camera placeholder, and the delete button is hidden but keeps its space.
 */
package com.sybelio.studycraft.view;

import android.view.View;

import com.sybelio.dialog.DialogFactory;
import com.sybelio.studycraft.R;

class ContentImageClearListener implements DialogFactory.ActionCallback {

	final CommonPublishContentImageView imageView;

	ContentImageClearListener(CommonPublishContentImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void onAction() {
		// 清空图片
		imageView.imagePath = "";
		imageView.imageView.loadImage(imageView.imagePath, R.drawable.community_camera);
		imageView.deleteButton.setVisibility(View.INVISIBLE);
	}

}
