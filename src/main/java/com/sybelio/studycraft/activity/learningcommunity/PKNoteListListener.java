/*
 * Opens StudyGroupBattleActivity for a tapped history row and passes that row's battle id under
 * EXTRA_PK_ID.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.activity.studygroup.StudyGroupBattleActivity;

// 竞技历史列表项：打开该场竞技
class PKNoteListListener implements AdapterView.OnItemClickListener {
    final PKNoteActivity activity;

    PKNoteListListener(PKNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the adapter's count are ignored, so getItemAt only receives indexes
        // the adapter holds.
        if (position < activity.adapter.getCount()) {
            Intent intent = new Intent(activity, StudyGroupBattleActivity.class);
            intent.putExtra(StudyGroupBattleActivity.EXTRA_PK_ID, activity.adapter.getItemAt(position).getBattleId());
            activity.startActivity(intent);
        }
    }
}
