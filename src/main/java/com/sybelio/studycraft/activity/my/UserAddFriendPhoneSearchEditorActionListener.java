package com.sybelio.studycraft.activity.my;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class UserAddFriendPhoneSearchEditorActionListener implements TextView.OnEditorActionListener {

    private final UserAddFriendPhoneSearchActivity activity;

    UserAddFriendPhoneSearchEditorActionListener(UserAddFriendPhoneSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search action or Enter filters the contacts once per key press and consumes the
        // event. The event is null for plain IME actions, hence the check.
        boolean search = (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER));
        if (search && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
            activity.filterContacts();
        }
        return search;
    }
}
