/*
 * Singleton default uncaught-exception handler that writes a crash report file, then either ends
 * the process or passes the crash to the handler it replaced. init must run first: it stores the
 * context, extra-info provider, kill flag and version name, and installs the handler. On a crash,
 * buildReport assembles times, versions, device info, extra info and stack traces, and
 * StorageManager writes the result under the crash path. The FlushOptions built alongside are
 * passed to TagLogger before the process ends or the previous handler runs.
 */
package com.sybelio.util;

import android.content.Context;

import com.sybelio.log.TagLogger;
import com.sybelio.log.model.FlushOptions;
import com.sybelio.log.model.FlushType;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.UUID;

/**
 * 描述：捕获程序崩溃的类
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private TagLogger logger = new TagLogger("CrashHandler");

    /** 崩溃报告的文件名前缀 */
    private static final String CRASH_FILE_PREFIX = "crash-";

    /** 崩溃版本号 */
    private static final String VERSION_NAME_LABEL = "App Version Name";
    
    private static final String VERSION_CODE_LABEL = "App Version Code";

    /** 崩溃异常信息 */
    private static final String EXCEPTION_INFO_LABEL = "Exception Infomation";

    private static CrashHandler instance;

    private Context appContext;

    private Thread.UncaughtExceptionHandler defaultHandler;

    private FlushOptions report;

    private static boolean killOnCrash;
    
    private String versionName;

    public static interface ExtraInfoProvider {
        String getExtraInfo();
    }

    private ExtraInfoProvider extraInfoProvider = null;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }

        return instance;
    }

    public void init(Context cxt, ExtraInfoProvider ep, boolean force) {
        init(cxt, ep, force, "");
    }
    
    public void init(Context cxt, ExtraInfoProvider ep, boolean force, String vname) {
        this.appContext = cxt;
        this.extraInfoProvider = ep;
        killOnCrash = force;
        this.versionName = vname;

        // The previous default handler is kept so that a crash can still reach it when killOnCrash
        // is false.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A non-null throwable is always saved first. Only a null one, with a previous handler
        // present, skips the report and goes straight to that handler.
        if (handleException(ex) || this.defaultHandler == null) {
            try {
                // Fixed 3000 ms pause after the report is written; an interrupt is logged and the
                // shutdown continues.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                this.logger.error("error : ", e);
            }

            // For a non-null throwable, report was set by buildReport during handleException, so
            // this uses the flush entry built for the same crash.
            TagLogger.configure(this.report);
            if (killOnCrash) {
                // With killOnCrash set, the process is killed here and the previous handler never
                // runs.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            } else if (this.defaultHandler != null) {
                this.defaultHandler.uncaughtException(thread, ex);
            }
        } else {
            this.defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 自定义错误处理,收集错误信息并保存崩溃报告.
     * 
     * @param ex
     *            异常
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        saveCrashReport(ex, appContext);
        return true;
    }

    private String saveCrashReport(Throwable ex, Context ctx) {
        // Each report gets a fresh random name of the form crash-<uuid>.crash, so separate crashes
        // go to separate files.
        final String fileName = generateCrashFileName();

        final String report = buildReport(ex, ctx);
        StorageManager.writeReport(StorageManager.StoragePath.CRASH_PATH, fileName, report);
        return fileName;
    }

    public void saveLog(String content) {
        // Writes caller-supplied text as a crash file under the same naming, without building a
        // report or touching the handler state.
        final String fileName = generateCrashFileName();
        StorageManager.writeReportTyped(StorageManager.StoragePath.CRASH_PATH, fileName, content,
                true);
    }

    private String stackTraceToString(Throwable ex) {
        final StringWriter ret = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(ret);

        ex.printStackTrace(printWriter);
        // After the top-level trace, each cause in the chain is printed again in turn until
        // getCause returns null.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }

        printWriter.close();
        return ret.toString();
    }

    private String buildReport(Throwable ex, Context ctx) {
        final DeviceInfo info = new DeviceInfo(ctx);
        final String timestamp = StringUtils.getCurrentTime(); 
        // Layout: two blank lines, then Time=, App Version Name=, App Version Code=, the
        // DeviceInfo lines, optional extra info, and finally Exception Infomation={ trace }.
        String report = "\n" + "\n" + "Time="
                + timestamp + "\n";
        report += VERSION_NAME_LABEL + "=" + this.versionName + "\n";
        report += VERSION_CODE_LABEL + "=" + StringUtils.getVersionCode(ctx) + "\n";
        report += info.toString() + "\n";
        
        if (this.extraInfoProvider != null) {
            report += this.extraInfoProvider.getExtraInfo() + "\n";
        }

        report += "\n" + EXCEPTION_INFO_LABEL + "={\n" + stackTraceToString(ex)
                + "\n}";

        // The flush entry is the text crash,<time>,<MAC>, using the same timestamp as the report
        // body.
        this.report = new FlushOptions(FlushType.FlushType_Crash, "crash"
                + "," + timestamp + ","
                + info.getMacAddress());
        
        return report;
    }

    private String generateCrashFileName() {
        return CRASH_FILE_PREFIX + UUID.randomUUID().toString() + ".crash";
    }
}
