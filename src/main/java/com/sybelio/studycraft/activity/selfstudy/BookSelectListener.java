/*
 * Applies a book picked in the popup: stores its id and name on the activity, saves the choice,
 * reloads subject data for it and closes the popup.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.view.View;
import android.widget.AdapterView;

// 科目页（旧）选择教材：保存并按新教材重新加载
class BookSelectListener implements AdapterView.OnItemClickListener {
    private final SelfStudySubjectTreeOldActivity activity;

    BookSelectListener(SelfStudySubjectTreeOldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes bookList directly, which works because HeaderMoreClickListener builds
        // the popup names from bookList in order.
        activity.selectedBookId = activity.bookList.get(position).getBookId();
        activity.selectedBookName = activity.bookList.get(position).getBookName();
        activity.saveSelectedBook();
        activity.loadSubjectData();
        activity.bookPopup.dismiss();
    }
}
