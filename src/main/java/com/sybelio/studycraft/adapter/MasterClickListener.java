/*
 * Opens SchoolBarAchievementsActivity for the group whose masters the adapter shows, passing the
 * adapter's groupId as "group_id". It reads context and groupId from the adapter only when
 * clicked, so it uses whatever setMasters stored last.
 */
package com.sybelio.studycraft.adapter;

import android.content.Intent;
import android.view.View;

import com.sybelio.studycraft.activity.community.SchoolBarAchievementsActivity;

class MasterClickListener implements View.OnClickListener {
    final MasterListAdapter adapter;

    MasterClickListener(MasterListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, SchoolBarAchievementsActivity.class);
        intent.putExtra("group_id", adapter.groupId);
        adapter.context.startActivity(intent);
    }
}
