/*
 * Starts a class search from the keyboard: the IME search action or an Enter key event triggers
 * it, and either is reported as handled.
 */
package com.sybelio.studycraft.activity.classes;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchClassEditorActionListener implements TextView.OnEditorActionListener {
    final SearchClassActivity activity;

    SearchClassEditorActionListener(SearchClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Enter arrives as a down and an up event, so only ACTION_DOWN or a null event
            // searches, giving one search per press.
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                activity.performSearch();
            }
            return true;
        }
        return false;
    }
}
