/*
 * Applies a gender choice on UserInfoActivity. Item 0 stores "M" and item 1 stores "F" in
 * userInfo, and each shows the matching display name in sexText. uploadUserInfo runs after every
 * selection, including other indexes, which upload with the gender unchanged.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.studycraft.constant.UserConstants;
import com.sybelio.studycraft.view.StudyListItemDialog;

    class UserInfoGenderSelectListener implements StudyListItemDialog.OnItemSelectListener {
    final UserInfoActivity activity;

    UserInfoGenderSelectListener(UserInfoActivity activity) {
        this.activity = activity;
    }
        @Override
        public void onItemSelected(int selectIndex) {
            if (selectIndex == 0) {
                activity.userInfo.setGender("M");
                activity.sexText.setText(UserConstants.getGenderName("M"));
            } else if (selectIndex == 1) {
                activity.userInfo.setGender("F");
                activity.sexText.setText(UserConstants.getGenderName("F"));
            }
            activity.uploadUserInfo();
        }
    }
