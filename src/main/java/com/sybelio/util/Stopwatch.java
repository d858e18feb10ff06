/*
 * Wall-clock timer in milliseconds: start records the begin time and clears the end, stop records
 * the end, and getElapsedMillis stops the timer itself on first read if stop was not called.
 */
package com.sybelio.util;

import java.util.Date;

/**
 * 秒表计时器
 */
public class Stopwatch {

    private long startTime = 0;

    private long endTime = 0;

    /**
     * 开始时间
     */
    public void start() {

        startTime = new Date().getTime();
        endTime = 0;
    }

    /**
     * 结束时间
     */
    public void stop() {

        endTime = new Date().getTime();
    }

    /**
     * 获取间隔时间，返回值为毫秒数。
     */
    public long getElapsedMillis() {
        if (endTime == 0) {
            stop();
        }
        return endTime - startTime;
    }
}
