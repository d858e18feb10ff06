/*
 * Header click listener for the class-setting screen; it keeps a reference to that activity but
 * ignores every header index, so header taps there do nothing.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.studycraft.view.CommonHeaderView;

class SetingClassHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final SetingClassInfoActivity activity;

    SetingClassHeaderListener(SetingClassInfoActivity activity) {
        this.activity = activity;
    }

    public void onIndexSelected(int index) {
    }
}
