/*
 * Opens SelfStudyPracticOrErrorActivity from the more menu for the activity's current subject id
 * and name; position 0 selects PRACTI_ERROR and every other position selects PRACTICE_EXDIT.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.content.Intent;

import com.sybelio.studycraft.view.SubjectTypePopup;

// 科目页（旧）更多菜单：第0项错题（类型2），其他为练习（类型1）
class FilterDialogListener implements SubjectTypePopup.SubjectTypeSelectListener {
    private final SelfStudySubjectTreeOldActivity activity;

    FilterDialogListener(SelfStudySubjectTreeOldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubjectTypeSelected(String id, String name, int position) {
        Intent intent = new Intent(activity, SelfStudyPracticOrErrorActivity.class);
        intent.putExtra(SelfStudyPracticOrErrorActivity.EXTRA_SUBJECT_ID, activity.subjectId);
        // Only the position decides the mode, so the menu's first entry must stay the wrong-answer
        // one.
        intent.putExtra(SelfStudyPracticOrErrorActivity.EXTRA_SUBJECT_TYPE, position == 0
                ? SelfStudyPracticOrErrorActivity.PRACTI_ERROR : SelfStudyPracticOrErrorActivity.PRACTICE_EXDIT);
        intent.putExtra(SelfStudyPracticOrErrorActivity.EXTRA_SUBJECT_NAME, activity.subjectName);
        activity.startActivity(intent);
    }
}
