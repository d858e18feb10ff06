/*
 * Toggles saving logs to a file: starting prepares a new file name, relabels the button and shows
 * a toast; stopping writes the buffered lines and reports the result.
 */
package com.sybelio.catchlogger;

import android.view.View;
import android.widget.Toast;

class RecordToggleListener implements View.OnClickListener {

    final CatchLoggerService service;

    RecordToggleListener(CatchLoggerService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        if (service.logEnabled) {
            service.saveBeginEndButton.setText("SBegin");
            service.showSaveResult(service.fileLogger.flush());
        } else {
            service.saveBeginEndButton.setText("SEnd");
            service.fileLogger.prepareFile();
            Toast.makeText(service.getApplicationContext(), "保存日志开始...", Toast.LENGTH_SHORT).show();
        }
        // Flipped last, so both branches above test the state from before this click.
        service.logEnabled = !service.logEnabled;
    }

}
