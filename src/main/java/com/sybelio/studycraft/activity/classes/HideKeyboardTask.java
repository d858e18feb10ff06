/*
 * Runnable that asks the input method service to hide the soft keyboard, passing the window token
 * of the exam-work activity's header view and flag 0 for no extra options.
 */
package com.sybelio.studycraft.activity.classes;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTask implements Runnable {
    final ExamWorkActivity activity;

    HideKeyboardTask(ExamWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.headerView.getApplicationWindowToken(),
                0);
    }
}
