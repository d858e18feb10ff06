/*
 * Shows or hides the floating log window on each click and remembers the choice in the setting
 * preferences under remote_log_window_status, defaulting to shown.
 */
package com.sybelio.catchlogger;

import android.view.View;

import com.sybelio.util.PreferenceUtils;

class RemoteLogToggleListener implements View.OnClickListener {

    final CatchLoggerService service;
    private boolean enabled;

    RemoteLogToggleListener(CatchLoggerService service) {
        this.service = service;
        enabled = PreferenceUtils.getBoolean("setting", "remote_log_window_status", true);
    }

    @Override
    public void onClick(View v) {
        enabled = !enabled;
        service.applyWindowState(enabled);
        PreferenceUtils.putBoolean("setting", "remote_log_window_status", enabled);
        // Re-applies the shared layout params so the changed window state takes effect on screen.
        service.windowManager.updateViewLayout(service.rootView, service.layoutParams);
    }

}
