/*
 * Routes log messages to a static registry of Logger appenders, one per appender class. Static
 * methods take an explicit tag, and instance methods use the tag fixed at construction. Every path
 * ends in dispatch, which replaces null arguments and hands the message to each enabled appender
 * whose level is not higher than the message's. The format variants build the text with
 * String.format first. printToConsole bypasses the appenders and writes through CrashHandler.
 */
package com.sybelio.log;

import com.sybelio.log.model.FlushOptions;
import com.sybelio.log.model.LogLevel;
import com.sybelio.util.CrashHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 日志输出类(支持多种方式输出），类的不同impl处理具体输出方式
 * 
 * 
 */
public class TagLogger {
    /**
     * Keyed by each appender's runtime class, so adding a second appender of the same class
     * replaces the first. add, remove, clear and dispatch lock on this map.
     */
    private static Map<Class<?>, Logger> appenders = new HashMap<Class<?>, Logger>();
    /**
     * Used by the no-argument constructor and by dispatch when it gets a null tag.
     */
    private static String defaultTag = "yunrang";
    private String tag;

    /**
     * 添加一种日志输出方式（可以同时存在多种方式进行日志输出）
     * 
     * @param appender
     */
    public static void addAppender(Logger appender) {
        // A null appender is ignored.
        if (appender != null) {
            synchronized (appenders) {
                appenders.put(appender.getClass(), appender);
            }
        }
    }

    /**
     * 移除一种日志输出方式
     * 
     * @param appenderToRemove
     */
    public static void removeAppender(Class<?> appenderToRemove) {
        // Removes by class key, so it must be the exact runtime class passed to addAppender. Null
        // is ignored.
        if (appenderToRemove != null) {
            synchronized (appenders) {
                appenders.remove(appenderToRemove);
            }
        }
    }

    /**
     * 清空所有日志输出类
     */
    public static void clearAppenders() {
        synchronized (appenders) {
            appenders.clear();
        }
    }

    /**
     * 设置某种类型日志输出类开关，false代表关闭该类日志输出。 日志输出类必须已添加。
     * 
     * @param appenderClass
     * @param enabled
     */
    public static void setAppenderEnabled(Class<?> appenderClass, boolean enabled) {

        // Matches the exact runtime class, so a subclass appender is not switched by its parent
        // class. An unregistered class changes nothing.
        for (Entry<Class<?>, Logger> entry : appenders.entrySet()) {

            if (appenderClass.equals(entry.getValue().getClass())) {
                entry.getValue().setEnabled(enabled);
            }

        }
    }

    /**
     * 刷新所有日志输出类
     * 
     * @param opts
     */
    public static void configure(FlushOptions opts) {
        // Every registered appender flushes with the same options, in map order.
        for (Entry<Class<?>, Logger> entry : appenders.entrySet()) {
            entry.getValue().doFlush(opts);
        }
    }

    /**
     * 构造函数
     */
    public TagLogger() {
        this.tag = defaultTag;
    }

    /**
     * 构造函数
     * 
     * @param tag
     */
    public TagLogger(String tag) {
        this.tag = tag;
    }

    /**
     * 构造函数
     * 
     * @param clazz
     */
    public TagLogger(Class<?> clazz) {
        // The tag becomes the fully qualified class name, for example
        // com.sybelio.download.CacheManager.
        this(clazz.getName());
    }

    // ---------------------------------发送日志的方法------------------------------------
    /**
     * 输出verbose级别日志
     * 
     * @param tag
     * @param message
     * @see android.util.Log
     */
    public static void verbose(String tag, String message) {
        dispatch(LogLevel.verbose, tag, message);
    }

    /**
     * 输出debug级别日志
     * 
     * @param tag
     * @param message
     * @see android.util.Log
     */
    public static void debug(String tag, String message) {
        dispatch(LogLevel.debug, tag, message);
    }

    /**
     * 输出info级别日志
     * 
     * @param tag
     * @param message
     * @see android.util.Log
     */
    public static void info(String tag, String message) {
        dispatch(LogLevel.info, tag, message);
    }

    /**
     * 输出warn级别日志
     * 
     * @param tag
     * @param message
     * @see android.util.Log
     */
    public static void warn(String tag, String message) {
        dispatch(LogLevel.warn, tag, message);
    }

    /**
     * 输出error级别日志
     * 
     * @param tag
     * @param message
     * @see android.util.Log
     */
    public static void error(String tag, String message) {
        dispatch(LogLevel.error, tag, message);
    }

    /**
     * 输出special级别日志
     * 
     * @param tag
     * @param message
     * @see android.util.Log
     */
    public static void special(String tag, String message) {
        dispatch(LogLevel.special, tag, message);
    }

    /**
     * 保存日志到日志文件
     * 
     * @param message
     */
    public static void printToConsole(String message) {
        // Goes straight to CrashHandler, so appender levels and enabled switches do not apply.
        CrashHandler.getInstance().saveLog(message);
    }

    /**
     * 输出用户记录级别日志
     * 
     * @param tag
     * @param message
     * @see android.util.Log
     */
    public static void behaviour(String tag, String message) {
        // A null tag drops the message entirely, unlike the other levels, where dispatch
        // substitutes defaultTag.
        if (tag != null)
            dispatch(LogLevel.behaviour, tag, (message == null) ? "" : message);
    }

    /**
     * Sends an empty message, so only the tag carries information.
     */
    public static void behaviour(String tag) {
        if (tag != null)
            dispatch(LogLevel.behaviour, tag, "");
    }

    /**
     * 发送远端请求日志。
     * 
     * @param tag
     * @param message
     * 
     */
    public static void remote(String tag, String message) {
        dispatch(LogLevel.remote, tag, message);
    }

    /**
     * The format variants build the string before dispatch, even when no appender will print it.
     */
    public static void verbose(String tag, String messageFormat, Object... args) {
        dispatchFormatted(LogLevel.verbose, tag, messageFormat, args);
    }

    public static void debug(String tag, String messageFormat, Object... args) {
        dispatchFormatted(LogLevel.debug, tag, messageFormat, args);

    }

    public static void info(String tag, String messageFormat, Object... args) {
        dispatchFormatted(LogLevel.info, tag, messageFormat, args);
    }

    public static void warn(String tag, String messageFormat, Object... args) {
        dispatchFormatted(LogLevel.warn, tag, messageFormat, args);
    }

    public static void error(String tag, String messageFormat, Object... args) {
        dispatchFormatted(LogLevel.error, tag, messageFormat, args);
    }

    public static void special(String tag, String messageFormat, Object... args) {
        dispatchFormatted(LogLevel.special, tag, messageFormat, args);

    }

    // ----------------------------*支持使用对象*-------------------------------------------
    /**
     * 输出verbose级别日志
     * 
     * @param message
     * @see android.util.Log
     */
    public void verbose(String message) {
        dispatch(LogLevel.verbose, tag, message);
    }

    /**
     * 输出debug级别日志
     * 
     * @param message
     * @see android.util.Log
     */
    public void debug(String message) {
        dispatch(LogLevel.debug, tag, message);
    }

    /**
     * 输出info级别日志
     * 
     * @param message
     * @see android.util.Log
     */
    public void info(String message) {
        dispatch(LogLevel.info, tag, message);
    }

    /**
     * 输出warn级别日志
     * 
     * @param message
     * @see android.util.Log
     */
    public void warn(String message) {
        dispatch(LogLevel.warn, tag, message);
    }

    /**
     * 输出error级别日志
     * 
     * @param message
     * @see android.util.Log
     */
    public void error(String message) {
        dispatch(LogLevel.error, tag, message);
    }

    /**
     * 输出special级别日志
     * 
     * @param message
     * @see android.util.Log
     */
    public void special(String message) {
        dispatch(LogLevel.special, tag, message);
    }

    public void verbose(String messageFormat, Object... args) {
        dispatchFormatted(LogLevel.verbose, tag, messageFormat, args);
    }

    public void debug(String messageFormat, Object... args) {
        dispatchFormatted(LogLevel.debug, tag, messageFormat, args);

    }

    public void info(String messageFormat, Object... args) {
        dispatchFormatted(LogLevel.info, tag, messageFormat, args);
    }

    public void warn(String messageFormat, Object... args) {
        dispatchFormatted(LogLevel.warn, tag, messageFormat, args);
    }

    public void error(String messageFormat, Object... args) {
        dispatchFormatted(LogLevel.error, tag, messageFormat, args);
    }

    public void special(String messageFormat, Object... args) {
        dispatchFormatted(LogLevel.special, tag, messageFormat, args);

    }

    /**
     * Null arguments are filled in rather than rejected: the level becomes error, the tag becomes
     * defaultTag and the message becomes an empty string.
     */
    private static void dispatch(LogLevel logLevel, String tag, String message) {
        if (logLevel == null) {
            logLevel = LogLevel.error;
        }

        if (tag == null) {
            tag = defaultTag;
        }

        if (message == null) {
            message = "";
        }

        // Appenders run while the map's monitor is held. Disabled appenders, and those whose level
        // is above this message's, are skipped but stay registered.
        synchronized (appenders) {
            for (Entry<Class<?>, Logger> entry : appenders.entrySet()) {

                if (entry.getValue().isEnabled() && !entry.getValue().getLevel().isHigherThan(logLevel)) {
                    entry.getValue().print(logLevel, tag, message);
                }
            }
        }
    }

    private static void dispatchFormatted(LogLevel logLevel, String tag, String messageFormat,
            Object... args) {

        // String.format throws before dispatch on a null format or a mismatched argument, such as
        // %d given a String, so nothing is logged in that case.
        String message = String.format(messageFormat, args);

        dispatch(logLevel, tag, message);
    }

}
