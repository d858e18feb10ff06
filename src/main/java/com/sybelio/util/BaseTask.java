/*
 * Runnable base that keeps one payload of type T for a subclass's run.
 */
package com.sybelio.util;

/**
 * 基本任务 用于处理队列中的任务类型的基类
 * 
 */
public abstract class BaseTask<T> implements Runnable {

	protected T data;

	public BaseTask(T data) {
		this.data = data;
	}

	@Override
	public abstract void run();
}
