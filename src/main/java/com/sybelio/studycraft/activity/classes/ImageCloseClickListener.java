/*
 * Click handler that first toggles the image pager's header and then calls onBackPressed, so the
 * header change happens before the back handling.
 */
package com.sybelio.studycraft.activity.classes;

import android.view.View;

class ImageCloseClickListener implements View.OnClickListener {
    final ImageViewPagerActivity activity;

    ImageCloseClickListener(ImageViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleHeader();
        activity.onBackPressed();
    }
}
