/*
 * Starts a friend search from the keyboard: the IME search action or an Enter key sets the error
 * view to LOADING and calls onRefreshAction(1, 1).
 */
package com.sybelio.studycraft.activity.my;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.sybelio.studycraft.view.CustomErrorInfoView;

/**
 * 
 * 用户添加朋友，监听搜索按钮事件。
 */
class UserAddFriendSearchEditorActionListener implements TextView.OnEditorActionListener {
    final UserAddFriendSearchActivity activity;

    UserAddFriendSearchEditorActionListener(UserAddFriendSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean flag = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Enter arrives as separate down and up events; only the down, or an action with no
            // event, sends the request, but both are consumed by returning true.
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                activity.errorView.setState(CustomErrorInfoView.ViewState.LOADING);
                activity.onRefreshAction(1, 1);
            }
            flag = true;
        }
        return flag;
    }
}
