/*
 * Click handler that hides the view it was built with and records in shared preferences that the
 * tip was dismissed.
 */
package com.sybelio.studycraft.activity.classes;

import android.view.View;

import com.sybelio.util.PreferenceUtils;

class HideTipsClickListener implements View.OnClickListener {
    final O2OCardActivity activity;
    final View view;

    HideTipsClickListener(O2OCardActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setVisibility(View.GONE);
        // Writes true to is_show_o2o_tips in the shared_preferences_set store, so the choice
        // outlives this view.
        PreferenceUtils.putBoolean("shared_preferences_set", "is_show_o2o_tips", true);
    }
}
