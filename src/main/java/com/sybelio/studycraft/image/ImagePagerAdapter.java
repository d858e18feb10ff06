/*
 * ViewPager adapter over an ImageActivity: the page count comes from activity.urls, and each page
 * is the prebuilt ImageItem at the same index in activity.items, added to the pager at full size.
 * Pages are loaded from their file here only when the source is local storage. Returning
 * POSITION_NONE makes notifyDataSetChanged rebuild every page.
 */
package com.sybelio.studycraft.image;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.sybelio.studycraft.R;

import java.io.File;

class ImagePagerAdapter extends PagerAdapter {

	final ImageActivity activity;

	ImagePagerAdapter(ImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity check is enough.
		return view == object;
	}

	@Override
	public int getCount() {
		return activity.urls.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	/**
	 * Removes the view instantiateItem added; the ImageItem itself stays in activity.items.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(View view, int position) {
		// activity.items must hold at least getCount() entries.
		ImageItem item = activity.items.get(position);
		((ViewPager) view).addView(item, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (activity.source == ImageActivity.ImageSource.FromLocalStorage) {
			item.loadFile(new File(activity.urls.get(position)),
					Boolean.valueOf(false));
		}
		item.setBackgroundColor(activity.getResources().getColor(
				R.color.class_upload_image_item_page_bg_color));
		return item;
	}

}
