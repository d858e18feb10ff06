/*
 * Opens the log-level filter dialog when clicked, using the application context with a
 * system-alert window type because it is shown from a service rather than an activity.
 */
package com.sybelio.catchlogger;

import android.view.View;
import android.view.WindowManager;

class LevelDialogListener implements View.OnClickListener {

    final CatchLoggerService service;

    LevelDialogListener(CatchLoggerService service) {
        this.service = service;
    }


    @Override
    public void onClick(View v) {
        new LogFilterDialog.Builder(service.getApplicationContext(), new LevelSelectListener(this))
                .setWindowType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
                .show();
    }

}
