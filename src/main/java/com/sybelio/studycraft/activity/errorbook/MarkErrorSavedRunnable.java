package com.sybelio.studycraft.activity.errorbook;

import com.sybelio.studycraft.api.UploadPictureInfo;
import com.sybelio.util.StringUtils;

import java.io.File;

/**
 * Runs off the main thread once a note is saved: the cropped photos it uploaded from local files
 * (items without a server id) are no longer needed on the device.
 */
class MarkErrorSavedRunnable implements Runnable {
    final MarkErrorSaveObserver observer;

    MarkErrorSavedRunnable(MarkErrorSaveObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        if (observer.activity.uploadData == null) {
            return;
        }
        for (UploadPictureInfo.PictureItem item : observer.activity.uploadData.getPictures()) {
            if (StringUtils.isEmpty(item.getId())) {
                new File(item.getUrl()).delete();
            }
        }
    }
}
