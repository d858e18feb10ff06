/*
 * Header handler for the battle result screen: index 0 finishes PersonPKResultActivity, and every
 * other index is ignored.
 */
package com.sybelio.studycraft.activity.personpk;

import com.sybelio.studycraft.view.CommonHeaderView;

// 竞技结果界面标题栏：左键返回
class BackListener implements CommonHeaderView.OnHeaderClickListener {
    private final PersonPKResultActivity activity;

    BackListener(PersonPKResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int index) {
        if (index == 0) {
            activity.finish();
        }
    }
}
