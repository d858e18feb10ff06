/*
 * Turns a list dialog choice into an image source. Index 0 starts takePhoto, index 1 starts
 * pickPhoto, and any other index does nothing. The view's context must be an Activity for the
 * cast.
 */
package com.sybelio.studycraft.view;

import android.app.Activity;

import com.sybelio.studycraft.event.ImagePicker;

class ContentImageSourceListener implements ListDialog.ItemSelectListener {
	
	final CommonPublishContentImageView imageView;
	

	ContentImageSourceListener(CommonPublishContentImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void onItemSelected(int index) {
		if (index == 0) {
			ImagePicker.getInstance().takePhoto((Activity)imageView.getContext());
		} else if (index == 1) {
			ImagePicker.getInstance().pickPhoto((Activity)imageView.getContext());
		}
	}

}
