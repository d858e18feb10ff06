package com.sybelio.studycraft.activity.my;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 
 * 用户添加朋友，监听搜索按钮事件。
 */
class UserAddVBFriendPhoneSearchEditorActionListener implements TextView.OnEditorActionListener {
    final UserAddVBFriendPhoneSearchActivity activity;

    UserAddVBFriendPhoneSearchEditorActionListener(UserAddVBFriendPhoneSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean flag = false;
        // Search and Enter filter the friends once per key press and are consumed by returning
        // true; other actions fall through with false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                activity.filterFriends();
            }
            flag = true;
        }
        return flag;
    }
}
