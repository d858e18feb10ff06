/*
 * Starts reporting of three kinds of log files: behaviour, crash and general logs. Each method
 * builds its reporter on the first call. On every call it then replaces the callback, re-reads the
 * directory from LogPaths with a fixed suffix, and starts reporting. The methods are static
 * synchronized, so they share the class lock and never run at the same time.
 */
package com.sybelio.util;

import com.sybelio.constants.LogPaths;
import com.sybelio.log.TagLogger;
import com.sybelio.report.BehaviourLogReporter;
import com.sybelio.report.CrashLogReporter;
import com.sybelio.report.FileLogReporter;
import com.sybelio.report.ReportCallback;

public class StatReport {

    /**
     * Created on first use and kept in static fields; later calls reuse them with a new callback
     * and freshly read paths.
     */
    private static FileLogReporter fileReporter;
    private static BehaviourLogReporter behaviourReporter;
    private static CrashLogReporter crashReporter;
    private static TagLogger log = new TagLogger("StatReport");

    public static synchronized void reportBehaviour(ReportCallback callback) {
        log.debug("StatReportBehaviourLog()");
        if (behaviourReporter == null) {
            // The first call needs AppContext.getContext() to be ready. The directory and suffix
            // given here are set again just below, so a later change in LogPaths is picked up.
            behaviourReporter = new BehaviourLogReporter(AppContext.getContext(), LogPaths.getBehaviourReportDir(),
                    ".behaviour", callback);
        }
        behaviourReporter.setCallback(callback);
        behaviourReporter.resetPaths(LogPaths.getBehaviourReportDir(), ".behaviour");
        behaviourReporter.startReporting();
    }

    public static synchronized void reportCrash(ReportCallback callback) {
        log.debug("StatReportCrashLog()");
        if (crashReporter == null) {
            crashReporter = new CrashLogReporter(AppContext.getContext(), LogPaths.getCrashReportDir(), ".crash",
                    callback);
        }
        crashReporter.resetPaths(LogPaths.getCrashReportDir(), ".crash");
        crashReporter.setCallback(callback);
        crashReporter.startReporting();
    }

    public static synchronized void reportFile(ReportCallback callback) {
        log.debug("StatReportFileLog()");
        if (fileReporter == null) {
            fileReporter = new FileLogReporter(AppContext.getContext(), LogPaths.getLogDir(), ".log", callback);
        }
        fileReporter.resetPaths(LogPaths.getLogDir(), ".log");
        fileReporter.setCallback(callback);
        fileReporter.startReporting();
    }

}
