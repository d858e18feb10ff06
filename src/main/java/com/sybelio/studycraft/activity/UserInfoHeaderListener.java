/*
 * Handles header clicks on UserInfoActivity. Index 0 finishes with result -1 (RESULT_OK) when
 * nothing was saved, and with 1 once a save has set resultChanged. Index 1 uploads the profile.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.studycraft.view.CommonHeaderView;

    class UserInfoHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final UserInfoActivity activity;

    UserInfoHeaderListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int index) {
            if (index == 0) {
                activity.setResult(!activity.resultChanged ? -1 : 1);
                activity.finish();
            } else if (index == 1) {
                activity.uploadUserInfo();
            }
        }
    }
