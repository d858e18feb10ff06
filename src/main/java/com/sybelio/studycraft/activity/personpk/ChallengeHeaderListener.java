/*
 * Header click handler for the challenge screen: index 0 finishes the activity and any other index
 * is ignored.
 */
package com.sybelio.studycraft.activity.personpk;

import com.sybelio.studycraft.view.CommonHeaderView;

class ChallengeHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    private final PersonChallengeActivity activity;

    ChallengeHeaderListener(PersonChallengeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int index) {
        switch (index) {
            case 0:
                activity.finish();
                break;

            default:
                break;
        }
    }
}
