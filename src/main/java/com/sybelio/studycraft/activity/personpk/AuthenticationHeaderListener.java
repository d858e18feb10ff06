/*
 * Header click listener for the authentication info screen: tapping index 0 finishes the activity
 * it was given, and any other index is ignored.
 */
package com.sybelio.studycraft.activity.personpk;

import com.sybelio.studycraft.view.CommonHeaderView;

// 认证信息界面标题栏点击事件
class AuthenticationHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final AuthenticationInfoActivity activity;

    AuthenticationHeaderListener(AuthenticationInfoActivity classinfo) {
        this.activity = classinfo;
    }

    @Override
    public void onIndexSelected(int index) {
        switch (index) {
        case 0:
            activity.finish();
            break;
        }
    }
}
