/*
 * Header handler for the battle history screen: id 0, the left button, finishes the activity and
 * every other id is ignored.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import com.sybelio.studycraft.view.CommonHeaderView;

// 竞技历史标题栏：左键返回
class PKNoteHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final PKNoteActivity activity;

    PKNoteHeaderListener(PKNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int id) {
        if (id == 0) {
            activity.finish();
        }
    }
}
