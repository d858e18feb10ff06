/*
 * Sends log output to Android logcat, choosing the priority from the level; it buffers nothing, so
 * doFlush has nothing to write and returns 0.
 */
package com.sybelio.log;

import android.util.Log;

import com.sybelio.log.model.FlushOptions;
import com.sybelio.log.model.LogLevel;

/**
 * 控制台日志，日志输出到Adb控制台
 *
 * @see com.sybelio.log.Logger
 */
public class LogcatLogger extends Logger {

    /**
     * {@inheritDoc}
     */
    @Override
    protected void log(LogLevel level, String tag, String mainBody, String extra) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void print(LogLevel level, String tag, String mainBody) {
        // Special, behaviour and remote all use error priority; behaviour and remote use their
        // level name as the logcat tag and put the caller's tag first, adding " = " and the body
        // only when the body is non-empty, e.g. tag click with body ok logs click = ok.
        switch (level) {
            case verbose:
                Log.v(tag, mainBody);
                break;
            case debug:
                Log.d(tag, mainBody);
                break;
            case info:
                Log.i(tag, mainBody);
                break;
            case warn:
                Log.w(tag, mainBody);
                break;
            case error:
                Log.e(tag, mainBody);
                break;
            case special:
                Log.e(tag, mainBody);
                break;
            case behaviour:
                Log.e("behaviour", tag + (mainBody.equals("") ? "" : " = " + mainBody));
                break;
            case remote:
                Log.e("remote", tag + (mainBody.equals("") ? "" : " = " + mainBody));
                break;
            default:
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int doFlush(FlushOptions options) {
        return 0;
    }
}
