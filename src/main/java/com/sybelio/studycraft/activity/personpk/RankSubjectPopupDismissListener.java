/*
 * Runs when the season popup closes: it puts the down icon back on the right of the season label.
 */
package com.sybelio.studycraft.activity.personpk;

import android.graphics.drawable.Drawable;
import android.widget.PopupWindow;

import com.sybelio.studycraft.R;

class RankSubjectPopupDismissListener implements PopupWindow.OnDismissListener {
    final RankActivity activity;

    RankSubjectPopupDismissListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        Drawable drawable = activity.getResources().getDrawable(R.drawable.subject_icon_down);
        // setCompoundDrawables uses the drawable's own bounds, so they are set from its minimum
        // size first; without bounds the icon would have zero size and not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        activity.weekSelectText.setCompoundDrawables(null, null, drawable, null);
    }
}
