/*
 * Dialog handler that copies a chosen textbook into one row of the teaching list. It is built with
 * the list shown in the dialog and the row position to update; on selection it writes that
 * textbook's id and name into the row and refreshes the adapter.
 */
package com.sybelio.studycraft.activity;

import com.sybelio.studycraft.api.UserTextbookApiResponseData;
import com.sybelio.studycraft.view.StudyListItemDialog;

import java.util.List;

class StudyInfoSelectListener implements StudyListItemDialog.OnItemSelectListener {
    final StudyInfoActivity activity;
    final List list;
    final int position;

    StudyInfoSelectListener(StudyInfoActivity activity, List list, int pos) {
        this.activity = activity;
        this.list = list;
        this.position = pos;
    }

    /**
     * The parameter shadows the field: position indexes the dialog list, this.position is the
     * target row.
     */
    public void onItemSelected(int position) {
        UserTextbookApiResponseData.Textbook item =  (UserTextbookApiResponseData.Textbook)list.get(position);
        activity.teachingAdapter.getItems().get(this.position).setTextbookId(item.getTextbookId());
        activity.teachingAdapter.getItems().get(this.position).setTextbookName(item.getTextbookName());
        activity.teachingAdapter.notifyDataSetChanged();
    }

}
