/*
 * Maps a tapped tab id to a pager page, the reverse of the mapping in
 * SubjectTreePageChangeListener.
 */
package com.sybelio.studycraft.activity.selfstudy;

import com.sybelio.studycraft.view.Common3TabView;

class SubjectTreeTabSelectListener implements Common3TabView.OnTabSelectListener {
    final SelfStudySubjectTreeActivity activity;

    SubjectTreeTabSelectListener(SelfStudySubjectTreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int id) {
        activity.tabIndex = id;
        // With showCourse false, tab 2 opens page 1: id 2 gives tabIndex 1, while ids 0 and 1 pass
        // through unchanged.
        if (!activity.showCourse && 2 == id) {
            activity.tabIndex = 1;
        }
        activity.viewPager.setCurrentItem(activity.tabIndex);
    }
}
