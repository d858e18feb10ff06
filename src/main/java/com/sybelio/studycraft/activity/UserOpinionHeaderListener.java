/*
 * Handles header clicks on UserOpinionActivity. Index 0 finishes the activity, and other indexes
 * do nothing.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.studycraft.view.CommonHeaderView;

    class UserOpinionHeaderListener implements CommonHeaderView.OnHeaderClickListener {
        final UserOpinionActivity activity;

        UserOpinionHeaderListener(UserOpinionActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onIndexSelected(int index) {
            if (index == 0) {
                activity.finish();
            }
        }
    }
