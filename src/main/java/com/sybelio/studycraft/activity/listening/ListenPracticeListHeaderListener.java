/*
 * Header callback for the practice list activity: selecting index 0 finishes the activity, and
 * every other index is ignored.
 */
package com.sybelio.studycraft.activity.listening;

import com.sybelio.studycraft.view.CommonHeaderView;

class ListenPracticeListHeaderListener implements CommonHeaderView.IndexCallback {

    final ListenPracticeListActivity activity;

    ListenPracticeListHeaderListener(ListenPracticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int index) {
        if (index == 0) {
            activity.finish();
        }
    }
}
