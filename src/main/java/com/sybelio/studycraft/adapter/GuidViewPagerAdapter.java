/*
 * Pages a list of prebuilt views through a ViewPager. instantiateItem adds the view at the given
 * position to the pager and returns that view as the page key, destroyItem removes it, and
 * isViewFromObject matches by identity. openLogin starts LoginActivity and finishes the hosting
 * activity.
 */
package com.sybelio.studycraft.adapter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.activity.LoginActivity;

import java.util.List;

public class GuidViewPagerAdapter extends PagerAdapter {

    private List<View> pageViews; // 页卡内容
	private BaseActivity activity;

	public GuidViewPagerAdapter(List<View> pageViews, BaseActivity activity) {
		super();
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
		if (position == pageViews.size()) {
			openLogin();
		}
		return pageViews.get(position);
	}
	
	/**
	 * Finishing the hosting activity after starting login takes it off the back stack.
	 */
	private void openLogin() {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
