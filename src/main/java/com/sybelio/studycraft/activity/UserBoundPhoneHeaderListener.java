/*
 * Handles header clicks on UserBoundPhoneActivity. Index 0 closes the screen, index 1 submits the
 * phone binding, and other indexes do nothing.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.studycraft.view.CommonHeaderView;

    class UserBoundPhoneHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final UserBoundPhoneActivity activity;

    UserBoundPhoneHeaderListener(UserBoundPhoneActivity activity) {
        this.activity = activity;
    }
        @Override
        public void onIndexSelected(int index) {
            if (index == 0) {
                activity.finish();
            } else if (1 == index) {
                activity.submitBinding();
            }
        }
    }
