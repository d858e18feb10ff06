/*
 * Handles taps on the condition popup's grade grid: marks the tapped item as selected in the grade
 * adapter and, only for type "1" in mode 1, reloads the subject grid for the chosen grade id.
 */
package com.sybelio.studycraft.view;

import android.view.View;
import android.widget.AdapterView;

class StudyConditionGradeItemClickListener implements AdapterView.OnItemClickListener{
	final StudyConditionPopup owner;
	StudyConditionGradeItemClickListener(StudyConditionPopup o) {
		owner=o;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		owner.gradeAdapter.setSelection(owner.gradeItems.get(position).getName(),owner.gradeItems.get(position).getValue());
		if(owner.type.equals("1")&&owner.mode==1){
			owner.updateSubjects(Integer.parseInt(owner.gradeItems.get(position).getName()));
		}
		
	}
}
