/*
 * Restores the title's down arrow and stops the grade popup's animation when that popup is
 * dismissed.
 */
package com.sybelio.studycraft.activity.personpk;

import android.widget.PopupWindow;

import com.sybelio.studycraft.R;

class SchoolPersonRankDismissListener implements PopupWindow.OnDismissListener {

    final SchoolPersonRankActivity activity;

    SchoolPersonRankDismissListener(SchoolPersonRankActivity act) {
        this.activity = act;
    }

    @Override
    public void onDismiss() {
        activity.studentGlassTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources()
                .getDrawable(R.drawable.rank_arrow_down), null);
        activity.glassMenu.stopAnimation();
    }

}
