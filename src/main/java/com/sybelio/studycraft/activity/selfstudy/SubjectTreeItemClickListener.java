/*
 * Applies a section picked from the popup. It sets the book id and title on the activity, reloads,
 * saves the book id and closes the popup.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.api.StudyReport;

class SubjectTreeItemClickListener implements AdapterView.OnItemClickListener {
    final SelfStudySubjectTreeActivity activity;

    SubjectTreeItemClickListener(SelfStudySubjectTreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position indexes sections directly, which relies on the popup listing the sections in
        // the same order as the list.
        StudyReport.BookInfo bookInfo = activity.sections.get(position);
        activity.bookId = bookInfo.getBookId();
        activity.subjectTitle = bookInfo.getBookName();
        activity.loadData();
        activity.saveBookId();
        activity.filterDialog.dismiss();
    }
}
