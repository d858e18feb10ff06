/*
 * Header id 0 finishes the exam-submit activity this listener was built with; every other id falls
 * to the empty default and does nothing.
 */
package com.sybelio.studycraft.activity.classes;

import com.sybelio.studycraft.view.CommonHeaderView;

class ExamSubmitHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final ExamSubmitActivity activity;
    
    ExamSubmitHeaderListener(ExamSubmitActivity activity){
        this.activity = activity;
    }
    @Override
    public void onHeaderClick(int id) {
        switch (id) {
            case 0:
                activity.finish();
                break;
            default:
                break;
        }
    }
}
