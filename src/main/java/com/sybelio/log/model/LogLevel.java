/*
 * Orders the log levels by declaration so filtering can compare positions; each constant carries a
 * one-letter label.
 */
package com.sybelio.log.model;

/**
 * 日志级别，按从低到高的顺序排列。name 是在 Intent 和 LogEntry 中传递的名字，label 是写入日志文件的缩写。
 */
public enum LogLevel {
    verbose("V"), debug("D"), info("I"), warn("W"), error("E"), special("S"), behaviour("B"), remote("R");

    private final String label;

    LogLevel(String label) {
        this.label = label;
    }

    public String getName() {
        return name();
    }

    public String getLabel() {
        return label;
    }

    /**
     * @return 本级别是否高于 other，高于拦截级别之下的日志被拦截
     */
    public boolean isHigherThan(LogLevel other) {
        // Compares declaration order, so warn.isHigherThan(info) is true; reordering the constants
        // changes filtering.
        return ordinal() > other.ordinal();
    }

    /**
     * 未知名字按 verbose 处理
     */
    public static LogLevel fromString(String name) {
        for (LogLevel level : values()) {
            if (level.name().equalsIgnoreCase(name)) {
                return level;
            }
        }
        // A null or unmatched name falls through to verbose.
        return verbose;
    }
}
