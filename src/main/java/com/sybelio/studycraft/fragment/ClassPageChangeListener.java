/*
 * Keeps a ClassFragmemt's tab strip in step with its pager: each selected page index is passed to
 * the fragment's tabView, and scroll callbacks are ignored.
 */
package com.sybelio.studycraft.fragment;

import android.support.v4.view.ViewPager;

class ClassPageChangeListener implements ViewPager.OnPageChangeListener {
	final ClassFragmemt fragment;

	ClassPageChangeListener(ClassFragmemt fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		fragment.tabView.selectTab(arg0);
	}
}
