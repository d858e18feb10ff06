/*
 * Keeps the tabs in step with the pager through callSelectTab: page 0 selects leftTab and every
 * other position selects rightTab, so the mapping fits a two-page pager.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import android.support.v4.view.ViewPager;

// 翻页时同步选中对应标签
class StartChallengePageChangeListener implements ViewPager.OnPageChangeListener {
    final StartChallengeActivity activity;

    StartChallengePageChangeListener(StartChallengeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        StartChallengeActivity.callSelectTab(activity, position == 0 ? activity.leftTab : activity.rightTab);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
