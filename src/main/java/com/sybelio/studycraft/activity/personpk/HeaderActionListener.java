/*
 * Header clicks on the subject-select screen: index 0 finishes the activity, index 1 opens the PK
 * history screen only when certifyState equals 1, and other indexes do nothing.
 */
package com.sybelio.studycraft.activity.personpk;

import android.content.Intent;

import com.sybelio.studycraft.view.CommonHeaderView;

class HeaderActionListener implements CommonHeaderView.OnHeaderClickListener {
    private final PKFirstSelectActivtiy activity;

    HeaderActionListener(PKFirstSelectActivtiy activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int index) {
        if (index == 0) {
            activity.finish();
        } else if (1 == index) {
            if (1 == activity.certifyState) {
                // 跳转到历史记录
                Intent pkHistoryIntent = new Intent(activity, PersonPKHistoryActivity.class);
                activity.startActivity(pkHistoryIntent);
            }
        }
    }
}
