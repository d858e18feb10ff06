/*
 * Runnable that moves the activity's ViewPager one page forward with smooth scrolling, reading the
 * current item when it runs rather than when it was posted.
 */
package com.sybelio.studycraft.activity.study.webview;

class NewSelfStudyNextRunnable implements Runnable {
    final NewSelfStudyAQuestionsWebViewActivity activity;

    NewSelfStudyNextRunnable(NewSelfStudyAQuestionsWebViewActivity newSelfStudyAQuestionsWebViewActivity) {
        this.activity = newSelfStudyAQuestionsWebViewActivity;
    }

    @Override
    public void run() {
        this.activity.viewPager.setCurrentItem(this.activity.viewPager.getCurrentItem() + 1, true);
    }
}
