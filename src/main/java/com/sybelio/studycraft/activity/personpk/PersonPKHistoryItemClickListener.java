/*
 * Opens the battle result screen for a tapped history row, putting the record's battleId in the
 * intent as "battle_id" and its result as "battle_state".
 */
package com.sybelio.studycraft.activity.personpk;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PersonPKHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final PersonPKHistoryActivity activity;

    PersonPKHistoryItemClickListener(PersonPKHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond getCount() are ignored, so a tap on a row not backed by a record,
        // e.g. position 5 with 5 records, starts nothing.
        if (position < activity.adapter.getCount()) {
            Intent intent = new Intent(activity, PersonPKResultWebViewActivity.class);
            intent.putExtra("battle_id", activity.adapter.getRecord(position).battleId);
            intent.putExtra("battle_state", activity.adapter.getRecord(position).result);
            activity.startActivity(intent);
        }
    }
}
