/*
 * Page listener that, on selection only, stores the position as the activity's current index and
 * then calls updateIndex and nextRequestCode in that order; scroll callbacks do nothing.
 */
package com.sybelio.studycraft.image;

import android.support.v4.view.ViewPager;

class ExamPageChangeListener implements ViewPager.OnPageChangeListener {
	final ExamImageActivity activity;

	ExamPageChangeListener(ExamImageActivity activity) {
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
		activity.nextRequestCode();
	}
}
