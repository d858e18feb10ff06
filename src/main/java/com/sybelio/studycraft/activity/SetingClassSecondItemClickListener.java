/*
 * Subject list click handler for the class-setting screen; it only moves the subject adapter's
 * selected index to the tapped row and stores no id on the activity.
 */
package com.sybelio.studycraft.activity;

import android.view.View;
import android.widget.AdapterView;

class SetingClassSecondItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SetingClassInfoActivity activity;

    SetingClassSecondItemClickListener(SetingClassInfoActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	activity.subjectAdapter.setSelectedIndex(position);
    }
}
