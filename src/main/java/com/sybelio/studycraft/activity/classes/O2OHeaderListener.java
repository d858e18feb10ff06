/*
 * Header clicks for the O2O card screen: id 0 asks the activity to confirm exit, and id 1 closes
 * an open option fragment or, when none is open, submits the card.
 */
package com.sybelio.studycraft.activity.classes;

import com.sybelio.studycraft.view.CommonHeaderView;

class O2OHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final O2OCardActivity activity;

    O2OHeaderListener(O2OCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int id) {
        if (id == 0) {
            // 退出
            activity.confirmExit();
        } else if (id == 1) {
            if (activity.optionFragment != null) {
                activity.hideOptionFragment();
            } else {
                activity.submitCard();
            }
        }
    }
}
