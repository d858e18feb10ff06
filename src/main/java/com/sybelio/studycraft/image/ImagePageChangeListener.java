/*
 * Page listener for the image screen: on selection it stores the position as the activity's
 * current index and calls updateIndex, then calls showCurrentImage only when the images come from
 * urls; scroll callbacks do nothing.
 */
package com.sybelio.studycraft.image;

import android.support.v4.view.ViewPager;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
	final ImageActivity activity;

	ImagePageChangeListener(ImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentIndex = position;
		activity.updateIndex();
		if (activity.source == ImageActivity.ImageSource.FromUrl) {
			activity.showCurrentImage();
		}
	}
}
