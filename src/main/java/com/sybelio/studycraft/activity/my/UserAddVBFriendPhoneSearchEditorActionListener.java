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
        // Search and Enter are consumed by returning true but start no other work; other actions
        // fall through with false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            flag = true;
        }
        return flag;
    }
}
