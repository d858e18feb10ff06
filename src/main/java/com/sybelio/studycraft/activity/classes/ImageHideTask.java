/*
 * Runnable whose only action is toggling the image pager activity's header.
 */
package com.sybelio.studycraft.activity.classes;

class ImageHideTask implements Runnable {
    final ImageViewPagerActivity activity;
    
    ImageHideTask(ImageViewPagerActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.toggleHeader();
    }
}
