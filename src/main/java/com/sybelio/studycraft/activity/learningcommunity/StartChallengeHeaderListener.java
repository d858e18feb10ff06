/*
 * Routes header taps on the start-challenge screen: id 0 finishes it, id 1 opens
 * SearchChallengeGroupActivity over it with this screen left underneath, and other ids do nothing.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import android.content.Intent;

import com.sybelio.studycraft.activity.studygroup.SearchChallengeGroupActivity;
import com.sybelio.studycraft.view.CommonHeaderView;

// 发起挑战标题栏：左键返回，右键搜索对手
class StartChallengeHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final StartChallengeActivity activity;

    StartChallengeHeaderListener(StartChallengeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int id) {
        if (id == 0) {
            activity.finish();
        } else if (id == 1) {
            activity.startActivity(new Intent(activity, SearchChallengeGroupActivity.class));
        }
    }
}
