/*
 * Click handler that routes any click on its view to the image pager activity's onBackPressed.
 */
package com.sybelio.studycraft.activity.classes;

import android.view.View;

class ImageBackClickListener implements View.OnClickListener {
    final ImageViewPagerActivity activity;
    
    ImageBackClickListener(ImageViewPagerActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
