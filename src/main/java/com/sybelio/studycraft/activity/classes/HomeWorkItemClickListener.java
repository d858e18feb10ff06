/*
 * Opens a practice item when a row of the homework-detail list is tapped.
 */
package com.sybelio.studycraft.activity.classes;

import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.api.HomeWorkDetailResponse;

class HomeWorkItemClickListener implements AdapterView.OnItemClickListener {
    final HomeWorkDetailActivity activity;
    
    HomeWorkItemClickListener(HomeWorkDetailActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped and the adapter is read at position minus one, so list row 3 maps
        // to adapter item 2; a null item opens nothing.
        if (position > 0) {
            HomeWorkDetailResponse.PracticeItem practiceItem = (HomeWorkDetailResponse.PracticeItem) activity.adapter.getItem(position - 1);
            if (practiceItem != null) {
                activity.openItem(practiceItem);
            }
        }
    }
}
