/*
 * Routes header taps on the error-report screen: index 0 closes it and index 1 calls the
 * activity's submit, while any other index is ignored.
 */
package com.sybelio.studycraft.activity.selfstudy;

import com.sybelio.studycraft.view.CommonHeaderView;

class CommitErrorHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final SelfStudyCommitErrorActivity activity;

    CommitErrorHeaderListener(SelfStudyCommitErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int index) {
        if (index == 0) {
            activity.finish();
        } else if (1 == index) {
            activity.submit();
        }
    }
}
