/*
 * Click listener attached to the list screen's error view; its onClick has an empty body, so taps
 * on that view have no effect.
 */
package com.sybelio.studycraft.activity.listening;

import android.view.View;

class ListenListEmptyClickListener implements View.OnClickListener {
    final ListenListActivity activity;

    ListenListEmptyClickListener(ListenListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
