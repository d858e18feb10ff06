/*
 * Pager adapter that shows the exam activity's prebuilt image views and reads both the views and
 * the urls from the activity by position. Local paths are loaded straight from disk, while web
 * urls go through the activity's page-selected handling.
 */
package com.sybelio.studycraft.image;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

class ExamImagePagerAdapter extends PagerAdapter {

	final ExamImageActivity activity;

	ExamImagePagerAdapter(ExamImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public int getCount() {
		return activity.pagerItems.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, which
		// deletions depend on.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(View container, int position, Object view) {
		((ViewPager) container).removeView((View) view);
	}

	@Override
	public Object instantiateItem(View view, int position) {

		ImageItem item = activity.items.get(position);
		((ViewPager) view).addView(item, new ViewGroup.LayoutParams(-1, -1));
		String url = activity.pagerItems.get(position).url;

		if (!url.toLowerCase().startsWith("http") && !url.toLowerCase().startsWith("https")) {
			item.loadFile(new File(url), false);
		} else {
			activity.onPageSelected(position);
		}

		return item;
	}
}
