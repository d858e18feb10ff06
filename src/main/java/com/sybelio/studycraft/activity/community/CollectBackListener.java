/*
 * Header click handler for CollectSchoolBarActivity: a click reported with index 0 finishes the
 * activity, and every other index is ignored.
 */
package com.sybelio.studycraft.activity.community;

import com.sybelio.studycraft.view.CommonHeaderView;

class CollectBackListener implements CommonHeaderView.OnHeaderClickListener {
    final CollectSchoolBarActivity activity;

    CollectBackListener(CollectSchoolBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int index) {
        switch (index) {
        case 0:
            activity.finish();
            break;
        default:
            break;
        }
    }
}
