/*
 * Whenever the section popup closes, turns the header's center icon back to the down arrow,
 * undoing the up arrow set when the popup opened.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.widget.PopupWindow;

import com.sybelio.studycraft.R;

class SubjectTreePopupDismissListener implements PopupWindow.OnDismissListener {
    final SelfStudySubjectTreeActivity activity;

    SubjectTreePopupDismissListener(SelfStudySubjectTreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.headerView.setCenterIcon(R.drawable.subject_icon_down);
    }
}
