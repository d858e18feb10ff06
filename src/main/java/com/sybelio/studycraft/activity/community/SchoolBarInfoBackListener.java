/*
 * Header listener for the school bar info screen: index 0 finishes the activity, and every other
 * index returns without any effect.
 */
package com.sybelio.studycraft.activity.community;

import com.sybelio.studycraft.view.CommonHeaderView;

class SchoolBarInfoBackListener implements CommonHeaderView.OnHeaderClickListener {
    private final SchoolBarInfoActivity activity;

    SchoolBarInfoBackListener(SchoolBarInfoActivity schoolBarInfoActivity) {
        this.activity = schoolBarInfoActivity;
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
