/*
 * Handles header taps on the subject tree screen. Index 0 closes it, index 1 does nothing, and
 * index 2 opens or closes a popup that lists the sections below the title.
 */
package com.sybelio.studycraft.activity.selfstudy;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.view.CommonHeaderView;

import java.util.ArrayList;
import java.util.List;

class SubjectTreeHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final SelfStudySubjectTreeActivity activity;

    SubjectTreeHeaderListener(SelfStudySubjectTreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int index) {
        // Index 2 is ignored while sections is null or empty, so an empty popup is never opened.
        if (index == 0) {
            activity.finish();
        } else if (1 == index) {
            //no-op
        } else if (2 == index && null != activity.sections && 0 != activity.sections.size()) {
            // A second tap while the popup is showing dismisses it instead of opening it again.
            if (null != activity.filterDialog && activity.filterDialog.isShowing()) {
                activity.filterDialog.dismiss();
            } else {
                // Each entry is the section's toString in list order, so popup position i matches
                // sections index i, which SubjectTreeItemClickListener relies on.
                List<String> content = new ArrayList<String>();
                for (int i = 0; i < activity.sections.size(); i++) {
                    content.add(activity.sections.get(i).toString());
                }
                activity.filterDialog.showAt(content, activity.headerView.getTitleLayout());
                // The up icon marks the open popup; SubjectTreePopupDismissListener sets it back
                // down.
                activity.headerView.setCenterIcon(R.drawable.subject_icon_up);
            }
        }
    }
}
