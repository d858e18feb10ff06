/*
 * Header click handler for the battle result web screen. Position 0 finishes the activity and
 * returns to the screen below it on the back stack; other header positions do nothing.
 */
package com.sybelio.studycraft.activity.personpk;

import com.sybelio.studycraft.view.CommonHeaderView;

class PersonPKResultBackListener implements CommonHeaderView.OnHeaderClickListener {
    final PersonPKResultWebViewActivity activity;

    PersonPKResultBackListener(PersonPKResultWebViewActivity activity) {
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
