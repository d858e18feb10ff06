/*
 * Keeps the image pager's title in step with the visible page; only onPageScrolled acts, and the
 * other two callbacks are empty.
 */
package com.sybelio.studycraft.activity.classes;

import android.support.v4.view.ViewPager;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
    final ImageViewPagerActivity activity;
    
    ImagePageChangeListener(ImageViewPagerActivity activity){
        this.activity = activity;
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // An offset of zero means the pager rests exactly on position, so the title changes only
        // then and not on every scroll frame.
        if (positionOffset == 0) {
            final String title = activity.getPageTitle(position);
            activity.setTitle(title);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }
}
