package com.sybelio.studycraft.api;

/**
 * 纯文本列表项（问答列表数据里的"明星服务"列表元素）。
 */
public class PureTextItem {
}
