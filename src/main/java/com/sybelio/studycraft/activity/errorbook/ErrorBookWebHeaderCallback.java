/*
 * Handles header taps on ErrorBookWebViewActivity: index 0 closes the screen and index 3 opens the
 * more menu.
 */
package com.sybelio.studycraft.activity.errorbook;

import com.sybelio.studycraft.view.CommonHeaderView;

class ErrorBookWebHeaderCallback implements CommonHeaderView.OnHeaderClickListener {

    final ErrorBookWebViewActivity activity;

    ErrorBookWebHeaderCallback(ErrorBookWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int index) {
        if (index == 0) {
            activity.finish();
        } else if (index == 3) {
            activity.showMoreMenu();
        }
    }
}
