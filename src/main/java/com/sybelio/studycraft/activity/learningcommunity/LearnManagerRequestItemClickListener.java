/*
 * Item click handler registered for LearnManagerRequestActivity's list; its onItemClick body is
 * empty, so clicking a row has no effect.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import android.view.View;
import android.widget.AdapterView;

class LearnManagerRequestItemClickListener implements AdapterView.OnItemClickListener {
    final LearnManagerRequestActivity activity;

    LearnManagerRequestItemClickListener(LearnManagerRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }
}
