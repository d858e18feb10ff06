/*
 * Item callback of the image-source list dialog that passes LearnCreateActivity to the shared
 * ImagePicker: position 0 takes a photo, position 1 picks an existing one, and any other position
 * is ignored.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import com.sybelio.studycraft.event.ImagePicker;
import com.sybelio.studycraft.view.StudyListItemDialog;

class LearnCreateImageSourceListener implements StudyListItemDialog.OnItemSelectListener {
    final LearnCreateActivity activity;

    LearnCreateImageSourceListener(LearnCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        if (position == 0) {
            ImagePicker.getInstance().takePhoto(activity);
        } else if (position == 1) {
            ImagePicker.getInstance().pickPhoto(activity);
        }
    }
}
