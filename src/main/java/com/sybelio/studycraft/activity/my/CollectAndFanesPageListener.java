/*
 * Keeps the activity's tab view in step with its ViewPager by passing each selected page index to
 * tabView.selectTab, while the scroll callbacks do nothing.
 */
package com.sybelio.studycraft.activity.my;

import android.support.v4.view.ViewPager;

class CollectAndFanesPageListener implements ViewPager.OnPageChangeListener {
    private final CollectAndFanesActivity activity;

    CollectAndFanesPageListener(CollectAndFanesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The page index is used as the tab index unchanged, so tabs and pages must be in the same
        // order.
        activity.tabView.selectTab(position);
    }

}
