/*
 * Once a subject type is picked from the popup, starts SelfStudyPracticOrErrorActivity with the
 * hosting activity's subject id and name.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.content.Intent;

import com.sybelio.studycraft.view.SubjectTypePopup;

class SubjectPracticeListener implements SubjectTypePopup.SubjectTypeSelectListener {

		SubjectPracticeListener(SelfStudySubjectActivity a) {
			activity = a;
		}

		@Override
		public void onSubjectTypeSelected(String subjectName,
				String subjectTypeStr, int subjectType) {
			Intent intent = new Intent(activity, SelfStudyPracticOrErrorActivity.class);
			intent.putExtra("intnet_subject_id", activity.subjectId);
			// Type 0 is sent as 2, and every other type is sent as 1.
			intent.putExtra("intnet_subject_type", subjectType == 0 ? 2 : 1);
			intent.putExtra("intnet_subject_name", activity.subjectName);
			activity.startActivity(intent);
		}

		final SelfStudySubjectActivity activity;
	}
