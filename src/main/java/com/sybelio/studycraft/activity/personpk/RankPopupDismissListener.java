/*
 * Runs when the student filter popup closes: it puts the down arrow back on the right of the
 * student title, sized to its intrinsic bounds, and stops studentGlassMenu's animation. This
 * relies on studentGlassMenu already having been built.
 */
package com.sybelio.studycraft.activity.personpk;

import android.widget.PopupWindow;

import com.sybelio.studycraft.R;

class RankPopupDismissListener implements PopupWindow.OnDismissListener {
    final RankActivity activity;

    RankPopupDismissListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.studentGlassTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.rank_arrow_down), null);
        activity.studentGlassMenu.stopAnimation();
    }
}
