/*
 * Keeps the three-tab bar in step with the page the user swiped to in the view pager.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.support.v4.view.ViewPager;

class SubjectTreePageChangeListener implements ViewPager.OnPageChangeListener {
    final SelfStudySubjectTreeActivity activity;

    SubjectTreePageChangeListener(SelfStudySubjectTreeActivity activity) {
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
        // tabIndex keeps the raw page position and only the tab bar index is remapped: with
        // showCourse false, page 1 selects tab 2, while page 0 stays on tab 0.
        activity.tabIndex = position;
        // without the course page, the second page belongs to the third tab
        int tab = !activity.showCourse && position == 1 ? 2 : position;
        activity.tabView.selectTab(tab);
    }
}
