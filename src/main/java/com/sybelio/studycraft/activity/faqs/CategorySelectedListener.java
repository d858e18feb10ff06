/*
 * Stores the grade and subject chosen in the question screening popup on FAQsPublishActivity and
 * shows the chosen name as the screening title. When menuData is loaded, the popup's string
 * indexes are shifted up by one into its grades and subjects lists; otherwise ModifyConditionPopup
 * maps the indexes to values.
 */
package com.sybelio.studycraft.activity.faqs;

import com.sybelio.studycraft.view.ModifyConditionPopup;
import com.sybelio.studycraft.view.QuestionScreeningPopup;

class CategorySelectedListener implements QuestionScreeningPopup.ScreeningListener {

    final FAQsPublishActivity activity;

    CategorySelectedListener(FAQsPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScreeningSelected(String gradeIndex, String subIndex, String name) {
        activity.selectedName = name;
        activity.screeningTitle.setText(name);
        try {
            if (activity.menuData != null) {
                // For example, gradeIndex "0" and subIndex "2" read grades[1].subjects[3]. A
                // non-numeric index or an out-of-range list throws, is caught, and stops the
                // update, leaving unchanged whatever was not yet assigned.
                activity.grade = activity.menuData.grades
                        .get(Integer.valueOf(gradeIndex) + 1).gradeId;
                activity.subject = activity.menuData.grades
                        .get(Integer.valueOf(gradeIndex) + 1)
                        .subjects.get(Integer.valueOf(subIndex) + 1).subjectId;
            } else {
                activity.grade = ModifyConditionPopup
                        .getGradeValue(Integer.valueOf(gradeIndex));
                activity.subject = ModifyConditionPopup
                        .getStatusValue(Integer.valueOf(subIndex));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
