package com.sybelio.studycraft.audio;

/**
 * Statuses passed to RecordStateListener callbacks; the line comments give their meanings.
 */
public enum RecordStatus {
    RecordStart, //开始录音
    RecordStop, //停止录音
    RecordErrer, //录音设备无法打开
    RecordNOSD, //存储卡无权限
    RecordScore, //返回测评结果
    Record3SecondNoSound, //3秒无声直接保存录音
    RecordTimeLittle, //录音时长太短
    RecordOther, //其他原因
}
