/*
 * Deletes the image currently shown in the pager.
 */
package com.sybelio.studycraft.activity.classes;

import android.view.View;

class ImageDeleteClickListener implements View.OnClickListener {
    final ImageViewPagerActivity activity;
    
    ImageDeleteClickListener(ImageViewPagerActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // With one image left the list is cleared and the screen closed; otherwise the same index
        // is removed from imagePaths and items so both stay aligned, and the title is recomputed
        // for the page now shown.
        if (activity.imagePaths.size() == 1) {
            activity.imagePaths.clear();
            activity.finish();
        } else {
            int index = activity.viewPager.getCurrentItem();
            activity.imagePaths.remove(index);
            activity.items.remove(index);
            activity.adapter.notifyDataSetChanged();
            final String title = activity.getPageTitle(activity.viewPager.getCurrentItem());
            activity.setTitle(title);
        }
    }
}
