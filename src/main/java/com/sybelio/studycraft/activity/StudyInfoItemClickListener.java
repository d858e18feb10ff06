/*
 * Textbook row click handler: it reads the tapped row from the teaching adapter and asks the
 * activity to request textbooks for that row, passing its position and subject id.
 */
package com.sybelio.studycraft.activity;

import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.api.UserTextbookApiResponseData;

class StudyInfoItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final StudyInfoActivity activity;

    StudyInfoItemClickListener(StudyInfoActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserTextbookApiResponseData.Textbook item = activity.teachingAdapter.getItems().get(position);
        // The row's subject id, not a textbook id, is what goes out as bookId.
        int bookId =  item.getSubjectId();
        activity.requestTextbooks(position, bookId);
    }
}
