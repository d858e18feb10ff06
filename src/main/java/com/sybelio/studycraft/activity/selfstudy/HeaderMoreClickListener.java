/*
 * Handles the old subject screen's header: left finishes, right opens the filter dialog, and
 * center toggles the book popup.
 */
package com.sybelio.studycraft.activity.selfstudy;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.view.CommonHeaderView;

import java.util.ArrayList;
import java.util.List;

// 科目页（旧）标题栏：左键返回，右键更多（错题/练习），标题切换教材
class HeaderMoreClickListener implements CommonHeaderView.OnHeaderClickListener {
    private final SelfStudySubjectTreeOldActivity activity;

    HeaderMoreClickListener(SelfStudySubjectTreeOldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int index) {
        if (index == CommonHeaderView.TYPE_LEFT) {
            activity.finish();
        } else if (index == CommonHeaderView.TYPE_RIGHT) {
            activity.showFilterDialog();
        } else if (index == CommonHeaderView.TYPE_CENTER && activity.bookList != null && activity.bookList.size() != 0) {
            // A center tap while the popup shows closes it instead of reopening it.
            if (activity.bookPopup.isShowing()) {
                activity.bookPopup.dismiss();
            } else {
                List<String> names = new ArrayList<String>();
                for (int i = 0; i < activity.bookList.size(); i++) {
                    names.add(activity.bookList.get(i).getBookName());
                }
                // Names keep bookList order, which BookSelectListener relies on when it indexes
                // bookList by the tapped position.
                activity.bookPopup.showAt(names, activity.headerView.getTitleLayout());
                activity.headerView.setTitleIcon(R.drawable.subject_icon_up);
            }
        }
    }
}
