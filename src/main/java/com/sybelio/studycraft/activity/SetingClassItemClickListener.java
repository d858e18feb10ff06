/*
 * Grade list click handler for the class-setting screen: the tapped row becomes the grade
 * adapter's highlighted item, its position is stored as the grade id, and the subject list's
 * visibility is updated for that position.
 */
package com.sybelio.studycraft.activity;

import android.view.View;
import android.widget.AdapterView;

class SetingClassItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SetingClassInfoActivity activity;

    SetingClassItemClickListener(SetingClassInfoActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    	activity.gradeAdapter.setSelectedIndex(position);
    	// The list position itself is the grade id, so tapping row 0 stores grade id 0; reordering
    	// the grade list changes which id a row stores.
    	activity.gradeId = position;
    	activity.updateSubjectVisibility(position);
    }
}
