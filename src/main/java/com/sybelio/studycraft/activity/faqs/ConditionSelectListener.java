/*
 * Applies a filter chosen in the condition popup to the question list and refreshes it. Positions
 * arrive as numeric strings and are turned into ids through the loaded menu data, or through the
 * popup's static lookups when no menu data is loaded.
 */
package com.sybelio.studycraft.activity.faqs;

import com.sybelio.studycraft.view.ModifyConditionPopup;

class ConditionSelectListener implements ModifyConditionPopup.OnConditionSelectedListener {
	final FAQsQuestionListActivity activity;

	ConditionSelectListener(final FAQsQuestionListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConditionSelected(String status, String grade, String subject, String title) {
		activity.headerView.setCenterTitle(title);
		activity.status = status;
		try {
			if (activity.menuData != null) {
				activity.status = activity.menuData.statuses.get(Integer.valueOf(activity.status)).statusId;
				activity.grade = activity.menuData.grades.get(Integer.valueOf(grade)).gradeId;
				activity.subject = activity.menuData.grades.get(Integer.valueOf(grade)).subjects.get(Integer.valueOf(subject)).subjectId;
			} else {
				activity.grade = ModifyConditionPopup.getGradeValue(Integer.valueOf(grade));
				activity.subject = ModifyConditionPopup.getStatusValue(Integer.valueOf(subject));
			}
		} catch (Exception e) {
			// On a bad number or index the mapping stops part way, but the refresh below still
			// runs.
			e.printStackTrace();
		}
		activity.onRefreshAction(1, 2);

	}

}
