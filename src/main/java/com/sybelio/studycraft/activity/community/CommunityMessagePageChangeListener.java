/*
 * Keeps the community message screen's tab strip in step with its ViewPager: whenever a page
 * becomes selected, the activity's matching tab is selected too.
 */
package com.sybelio.studycraft.activity.community;

import android.support.v4.view.ViewPager;

class CommunityMessagePageChangeListener implements ViewPager.OnPageChangeListener {
    private final CommunityMessageActivity activity;

    CommunityMessagePageChangeListener(CommunityMessageActivity communityMessageActivity) {
        this.activity = communityMessageActivity;
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageSelected(int position) {
        // Page 0 maps to leftTab and every other index maps to rightTab, so a third page would
        // also select rightTab.
        this.activity.selectTab(position == 0 ? this.activity.leftTab : this.activity.rightTab);
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int state) {
    }
}
