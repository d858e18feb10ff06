/*
 * Runnable that moves the exam-work pager one page forward with a smooth scroll, reading the
 * current page when it runs, not when it is created.
 */
package com.sybelio.studycraft.activity.classes;

class NextPageTask implements Runnable {
    final ExamWorkActivity activity;
    
    NextPageTask(ExamWorkActivity activity){        
        this.activity = activity;
    }
    @Override
    public void run() {
        int page = activity.viewPager.getCurrentItem();
        activity.viewPager.setCurrentItem(page + 1, true);
    }
}
