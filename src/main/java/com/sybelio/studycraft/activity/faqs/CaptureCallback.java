/*
 * After the custom camera reports a capture, opens the crop screen for a result. It passes whether
 * the flow came from homework and, when an orientation listener exists, its current orientation. A
 * failed capture does nothing.
 */
package com.sybelio.studycraft.activity.faqs;

import android.content.Intent;

import com.sybelio.studycraft.view.CustomCameraView;

class CaptureCallback implements CustomCameraView.OnCaptureListener {

	final TakePhotosActivity.CapturePhotoClickListener clickListener;

	CaptureCallback(final TakePhotosActivity.CapturePhotoClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onCaptureFinished(boolean isSuccess) {
		if (isSuccess) {
			Intent intent = new Intent(clickListener.activity, CropImageActivity.class);
			intent.putExtra("is_from_homework", clickListener.activity.fromHomework);
			if (clickListener.activity.orientationListener != null) {
				intent.putExtra("orientation", clickListener.activity.orientationListener.getOrientation());
			}
			clickListener.activity.startActivityForResult(intent, 111);
		}
	}

}
