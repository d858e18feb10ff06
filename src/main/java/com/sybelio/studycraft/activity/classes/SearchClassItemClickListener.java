/*
 * Opens the class info screen for a tapped search result, passing that class's id under
 * key_class_id.
 */
package com.sybelio.studycraft.activity.classes;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.api.ClazzInfoResult;

class SearchClassItemClickListener implements AdapterView.OnItemClickListener {
    final SearchClassActivity activity;

    SearchClassItemClickListener(SearchClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses position directly as the index into the adapter's item list.
        ClazzInfoResult.ClazzInfo info = activity.adapter.getItems().get(position);
        Intent intent = new Intent(activity, ClassInfoActivity.class);
        intent.putExtra("key_class_id", info.getClazzId());
        // The search activity is not finished, so back returns to the results.
        activity.startActivity(intent);
    }
}
