/*
 * Runs when the school filter popup closes: it puts the down arrow back on the right of the school
 * title and stops schoolGlassMenu's animation. The arrow is sized by
 * setCompoundDrawablesWithIntrinsicBounds, so no explicit setBounds call is needed.
 */
package com.sybelio.studycraft.activity.personpk;

import android.widget.PopupWindow;

import com.sybelio.studycraft.R;

class RankGradePopupDismissListener implements PopupWindow.OnDismissListener {
    final RankActivity activity;

    RankGradePopupDismissListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.schoolGlassTitle.setCompoundDrawablesWithIntrinsicBounds(
                null, null, activity.getResources().getDrawable(R.drawable.rank_arrow_down), null);
        activity.schoolGlassMenu.stopAnimation();
    }
}
