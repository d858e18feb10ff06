/*
 * Turns a list dialog choice into an image source for the source view. Index 0 starts takePhoto,
 * index 1 starts pickPhoto, and other indexes do nothing. The view's context must be an Activity.
 */
package com.sybelio.studycraft.view;

import android.app.Activity;

import com.sybelio.studycraft.event.ImagePicker;

class SourceSelectListener implements ListDialog.ItemSelectListener {
	
	final CommonPublishSorceView sourceView;
	

	SourceSelectListener(CommonPublishSorceView sourceView) {
		this.sourceView = sourceView;
	}

	@Override
	public void onItemSelected(int index) {
		if (index == 0) {
			ImagePicker.getInstance().takePhoto((Activity)sourceView.getContext());
		} else if (index == 1) {
			ImagePicker.getInstance().pickPhoto((Activity)sourceView.getContext());
		}
	}

}
