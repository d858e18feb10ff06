/*
 * Starts a school bar search from the keyboard, showing the loading state first and then running
 * onRefreshAction(1, 1).
 */
package com.sybelio.studycraft.activity.community;

import android.view.KeyEvent;
import android.widget.TextView;

import com.sybelio.studycraft.view.CustomErrorInfoView;

class SearchSchoolBarEditorActionListener implements TextView.OnEditorActionListener {
    private final SearchSchoolBarActivity activity;

    SearchSchoolBarEditorActionListener(SearchSchoolBarActivity searchSchoolBarActivity) {
        this.activity = searchSchoolBarActivity;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // actionId 3 is EditorInfo.IME_ACTION_SEARCH and key code 66 is KeyEvent.KEYCODE_ENTER.
        if (actionId == 3 || (event != null && event.getKeyCode() == 66)) {
            // For the enter key only ACTION_DOWN triggers a search, so the matching up event is
            // consumed without running a second one.
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                this.activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
                this.activity.onRefreshAction(1, 1);
            }
            return true;
        }
        return false;
    }
}
