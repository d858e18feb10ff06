/*
 * Maps the avatar dialog's choice to the shared ImagePicker, passing the activity. Item 0 calls
 * takePhoto, item 1 calls pickPhoto, and any other index does nothing.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.studycraft.event.ImagePicker;
import com.sybelio.studycraft.view.StudyListItemDialog;

    class UserInfoAvatarPickerListener implements StudyListItemDialog.OnItemSelectListener {
    final UserInfoActivity activity;

    UserInfoAvatarPickerListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int selectIndex) {
            if (selectIndex == 0) {
                ImagePicker.getInstance().takePhoto(activity);
            } else if (selectIndex == 1) {
                ImagePicker.getInstance().pickPhoto(activity);
            }
        }
    }
