/*
 * Maps a choice in an image-source list dialog to the shared ImagePicker, launched against the
 * grid view's activity after logging that activity.
 */
package com.sybelio.studycraft.view;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.event.ImagePicker;

class ImageSourceSelectListener implements ListDialog.ItemSelectListener {
    final UploadImageGridView gridView;

    ImageSourceSelectListener(UploadImageGridView uploadimagegridview) {
        gridView = uploadimagegridview;
    }

    public void onItemSelected(int position) {
        TagLogger.debug("CMM", (new StringBuilder()).append("onSelectItem mActivity = ").append(gridView.activity).toString());
        // Position 0 takes a new photo and position 1 picks an existing one; any other position
        // does nothing.
        if (position == 0) {
            ImagePicker.getInstance().takePhoto(gridView.activity);
            return;
        }
        if (position == 1) {
            ImagePicker.getInstance().pickPhoto(gridView.activity);
            return;
        } else {
            return;
        }
    }
}
