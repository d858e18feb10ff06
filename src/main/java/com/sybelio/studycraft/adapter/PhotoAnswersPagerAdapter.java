/*
 * Pages a list of prebuilt views through a ViewPager. A page's view is added on instantiateItem
 * and removed on destroyItem, and the view itself is the page key, so isViewFromObject is an
 * identity check. A null list yields zero pages.
 */
package com.sybelio.studycraft.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sybelio.activity.BaseActivity;

import java.util.List;

public class PhotoAnswersPagerAdapter extends PagerAdapter {

	private List<View> pageViews;
	private BaseActivity activity;

	public PhotoAnswersPagerAdapter(List<View> pageViews, BaseActivity activity) {
		this.pageViews = pageViews;
		this.activity = activity;
	}

	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView(pageViews.get(position));
	}

	@Override
	public int getCount() {
		return pageViews != null ? pageViews.size() : 0;
	}

	@Override
	public Object instantiateItem(View view, int position) {
		((ViewPager) view).addView(pageViews.get(position), 0);

		return pageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Replaces the list by reference, and the pager only learns of the change after
	 * notifyDataSetChanged.
	 */
	public void setPageViews(List<View> pageViews) {
		this.pageViews = pageViews;
	}
}
