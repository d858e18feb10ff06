/*
 * Lists the reasons for a log flush; crash is the only one.
 */
package com.sybelio.log.model;

/**
 * 刷新日志的原因
 */
public enum FlushType {
    FlushType_Crash
}
