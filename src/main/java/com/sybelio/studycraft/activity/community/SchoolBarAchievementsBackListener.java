/*
 * Header listener for the school bar achievements screen: index 0 finishes the activity, and every
 * other index returns without doing anything.
 */
package com.sybelio.studycraft.activity.community;

import com.sybelio.studycraft.view.CommonHeaderView;

class SchoolBarAchievementsBackListener implements CommonHeaderView.OnHeaderClickListener {
    private final SchoolBarAchievementsActivity activity;

    SchoolBarAchievementsBackListener(SchoolBarAchievementsActivity schoolBarAchievementsActivity) {
        this.activity = schoolBarAchievementsActivity;
    }

    @Override
    public void onIndexSelected(int index) {
        switch (index) {
            case 0:
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
