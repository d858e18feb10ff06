/*
 * Replays the buffered entries at CatchLoggerService.consoleLevel into consoleLogger after calling
 * its prepareFile, then flushes it and reports the flush result through the service.
 */
package com.sybelio.catchlogger;

import android.view.View;

import com.sybelio.log.model.LogLevel;

import java.util.List;

class ReplayListener implements View.OnClickListener {

    final CatchLoggerService service;

    ReplayListener(CatchLoggerService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        List<LogEntry> logEntries = service.adapter.getLogBuffer().getEntries(
                CatchLoggerService.consoleLevel);
        // getEntries returns null when that level has no list, for example a null level; then
        // nothing is written or reported.
        if (logEntries != null) {
            service.consoleLogger.prepareFile();
            for (LogEntry logEntry : logEntries) {
                service.consoleLogger.log(LogLevel.fromString(logEntry.getLevel()),
                        logEntry.getTag(), logEntry.getMessage(), logEntry.getExtra());
            }
            service.showSaveResult(service.consoleLogger.flush());
        }
    }

}
