/*
 * Header click handler for LearnManagerActivity that finishes the activity when the clicked header
 * id is 0 and ignores any other id.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import com.sybelio.studycraft.view.CommonHeaderView;

class LearnManagerHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final LearnManagerActivity activity;

    LearnManagerHeaderListener(LearnManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int id) {
        if (id == 0) {
            activity.finish();
        }
    }
}
