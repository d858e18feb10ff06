/*
 * Header handler that takes any Activity, so several screens can share it: index 0 finishes that
 * activity and every other index is ignored.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.app.Activity;

import com.sybelio.studycraft.view.CommonHeaderView;

// 答题/解析界面标题栏：左键返回
class HeaderBackListener implements CommonHeaderView.OnHeaderClickListener {
    private final Activity activity;

    HeaderBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int index) {
        if (index == 0) {
            activity.finish();
        }
    }
}
