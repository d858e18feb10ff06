/*
 * Starts a school search from the keyboard, by the IME search action or by the Enter key. It shows
 * the loading state and requests mode 1, as a pull-down refresh does.
 */
package com.sybelio.studycraft.activity.personpk;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class SearchSchoolEditorActionListener implements TextView.OnEditorActionListener {
    final SearchSchoolActivity activity;

    SearchSchoolEditorActionListener(SearchSchoolActivity act) {
        this.activity = act;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Only ACTION_DOWN of a key event searches. The matching key-up is still consumed by
            // returning true, so one press runs one search.
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
            activity.onRefreshAction(1,
                    1);
            return true;
        }
        return false;
    }

}
