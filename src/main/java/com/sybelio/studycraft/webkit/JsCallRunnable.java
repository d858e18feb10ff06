/*
 * Runs one JavaScript call when posted: methodName must equal a JsCallType constant name exactly,
 * and bridge.target is read at run time, not when the runnable was built.
 */
package com.sybelio.studycraft.webkit;

/**
 * 按枚举名调用对应的 js 方法
 * 
 */
class JsCallRunnable implements Runnable {

    final WebJsBridge bridge;
    final String methodName;
    final Object[] args;

    JsCallRunnable(WebJsBridge bridge, String methodName, Object[] args) {
        this.bridge = bridge;
        this.methodName = methodName;
        this.args = args;
    }

    @Override
    public void run() {
    	JsCallUtils.invoke(bridge.target, JsCallType.valueOf(methodName), args);
    }
}
