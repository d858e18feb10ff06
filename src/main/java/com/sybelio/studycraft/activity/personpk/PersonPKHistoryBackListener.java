/*
 * Header click handler for the battle history screen. Position 0 finishes the activity, which
 * returns to the screen below it on the back stack, and every other position falls through to a
 * no-op.
 */
package com.sybelio.studycraft.activity.personpk;

import com.sybelio.studycraft.view.CommonHeaderView;

class PersonPKHistoryBackListener implements CommonHeaderView.OnHeaderClickListener {
    final PersonPKHistoryActivity activity;

    PersonPKHistoryBackListener(PersonPKHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int position) {
        switch (position) {
            // left header button
            case 0:
                activity.finish();
                break;

            default:
                break;
        }
    }
}
