package com.sybelio.log;

import com.sybelio.log.model.FlushOptions;
import com.sybelio.log.model.LogLevel;

/**
 * Base class for log outputs. Subclasses implement print, log and doFlush.
 */
public abstract class Logger {
    private boolean enabled = true;

    /**
     * 日志拦截级别，默认为verbose
     */
    private LogLevel level = LogLevel.verbose;

    /**
     * @return 是否启用
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @param enabled : 是否启用
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @param level : 调整日志拦截级别，为null时忽略
     */
    public void setLevel(LogLevel level) {
        // A null level keeps the previous one, so getLevel never returns null.
        if (null != level) {
            this.level = level;
        }
    }

    /**
     * @return 日志拦截级别
     */
    public LogLevel getLevel() {
        return level;
    }

    /**
     * @param tag       : 标记字符串
     * @param mainBody  : 日志主题内容
     */
    protected abstract void print(LogLevel level, String tag, String mainBody);

    /**
     * <p/>
     * 输出日志
     * <br>
     *
     * @param level     : 日志级别
     * @param tag       : 标记字符串
     * @param mainBody  : 日志主题内容
     * @param extra     : 额外信息
     */
    protected abstract void log(LogLevel level, String tag, String mainBody, String extra);

    /**
     * 将日志信息写入到对应的日志系统输出平台中。
     */
    public int flush() {
        // Passes null options, so every doFlush must accept null. It returns whatever doFlush
        // returns: -1, 0 or 1 for FileLogger, and always 0 for LogcatLogger.
        return doFlush(null);
    }

    /**
     * 根据指定要求将日志信息写入到对应的日志系统输出平台中
     *
     * @param options 指定要求
     */
    public abstract int doFlush(FlushOptions options);
}
