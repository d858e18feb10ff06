/*
 * Hides the soft keyboard when run, reaching the input method service through the fragment's
 * activity and the window token through its view, so the fragment must be attached and have a
 * view.
 */
package com.sybelio.studycraft.fragment.classes;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardRunnable implements Runnable{
    final ExamAQuestionFragment fragment;
    HideKeyboardRunnable(ExamAQuestionFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(fragment.getView().getApplicationWindowToken(), 0);
    }
}
