/*
 * Sets the old subject page's header title icon to the down arrow whenever the popup closes,
 * through the activity's headerView field.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.widget.PopupWindow;

import com.sybelio.studycraft.R;

// 科目页（旧）教材列表收起：标题箭头朝下
class PopupDismissListener implements PopupWindow.OnDismissListener {
    private final SelfStudySubjectTreeOldActivity activity;

    PopupDismissListener(SelfStudySubjectTreeOldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.headerView.setTitleIcon(R.drawable.subject_icon_down);
    }
}
