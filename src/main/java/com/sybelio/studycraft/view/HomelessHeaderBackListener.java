package com.sybelio.studycraft.view;

import android.app.Activity;

/**
 * The header's back button closes the screen that holds the layout.
 */
class HomelessHeaderBackListener implements CommonHeaderView.OnHeaderClickListener {
    final StudyGroupHomelessLayout layout;

    HomelessHeaderBackListener(StudyGroupHomelessLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onHeaderClick(int index) {
        if (index == CommonHeaderView.TYPE_LEFT) {
            ((Activity) layout.context).finish();
        }
    }
}
