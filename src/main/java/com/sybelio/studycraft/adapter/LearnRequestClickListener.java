/*
 * Forwards a tap on one request row's join button to the adapter's onJoinClick, using the position
 * fixed when the row was bound.
 */
package com.sybelio.studycraft.adapter;

import android.view.View;

class LearnRequestClickListener implements View.OnClickListener {
    final LearnRequestAdapter adapter;
    final int position;

    LearnRequestClickListener(LearnRequestAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.onJoinClick(position);
    }
}
