/*
 * Handles header clicks on TeachBookSchoolInfoActivity. Index 0 closes the activity, and any other
 * index is ignored.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.studycraft.view.CommonHeaderView;

    class TeachBookSchoolHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final TeachBookSchoolInfoActivity activity;

    TeachBookSchoolHeaderListener(TeachBookSchoolInfoActivity activity) {
        this.activity = activity;
    }
        @Override
        public void onIndexSelected(int index) {
            if (index == 0) {
                activity.finish();
            }
        }
    }
