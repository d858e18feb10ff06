/*
 * Immutable pair of a flush type and free-form extra text, both fixed when constructed.
 */
package com.sybelio.log.model;

/**
 * 刷新日志时的要求：刷新的类型和附带的信息（如崩溃时的 "crash,时间,mac"）。
 */
public class FlushOptions {
    private final FlushType type;
    private final String extra;

    public FlushOptions(FlushType type, String extra) {
        this.type = type;
        this.extra = extra;
    }

}
