/*
 * Opens the community list for a tapped school bar search result.
 */
package com.sybelio.studycraft.activity.community;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.api.SchoolBarSearchData;

class SearchSchoolBarItemClickListener implements AdapterView.OnItemClickListener {
    private final SearchSchoolBarActivity activity;

    SearchSchoolBarItemClickListener(SearchSchoolBarActivity searchSchoolBarActivity) {
        this.activity = searchSchoolBarActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The position is used directly as the index into resultAdapter's items, with no header
        // offset.
        SchoolBarSearchData.SchoolBarGroup schoolBarGroup = this.activity.resultAdapter.getItems().get(i);
        Intent intent = new Intent(this.activity, (Class<?>) CommunitylistActivity.class);
        // A bar value of 1 marks the group as a school bar, and any other value passes false. The
        // group id is passed under key_intent_group_id.
        intent.putExtra("intent_type_school", schoolBarGroup.getBar() == 1);
        intent.putExtra("key_intent_group_id", schoolBarGroup.getGroupId());
        this.activity.startActivity(intent);
    }
}
