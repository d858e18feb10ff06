/*
 * A small reader over an AttributeSet that looks up every value by name in one fixed namespace.
 * getBoolean and getString return the default or null when there is no AttributeSet; hasAttribute
 * returns false in that case.
 */
package com.yr.pulltorefresh.library.internal;

import android.util.AttributeSet;

/**
 * 布局 XML 中下拉刷新控件的属性，按 PullToRefreshAttr 的名字在 PullToRefreshAttr.name 命名空间下读取。
 * 没有 AttributeSet（代码中创建）时所有属性都不存在。
 */
public class LayoutOptions {

	private static final String NAMESPACE = PullToRefreshAttr.name.getAttrName();

	private final AttributeSet attrs;

	public LayoutOptions(AttributeSet attrs) {
		this.attrs = attrs;
	}

	public boolean hasAttribute(String name) {
		return attrs != null && attrs.getAttributeValue(NAMESPACE, name) != null;
	}

	public int getInt(String name) {
		// This does not check attrs for null, so callers test hasAttribute first, as LoadingLayout
		// does. A missing or non-integer value gives 0.
		return attrs.getAttributeIntValue(NAMESPACE, name, 0);
	}

	public boolean getBoolean(String name, boolean defValue) {
		return attrs == null ? defValue : attrs.getAttributeBooleanValue(NAMESPACE, name, defValue);
	}

	public String getString(String name) {
		return attrs == null ? null : attrs.getAttributeValue(NAMESPACE, name);
	}
}
