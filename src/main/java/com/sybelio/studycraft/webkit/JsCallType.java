/*
 * Lists the JavaScript functions native code may call, each as an object name and a method name
 * that JsCallUtils joins into object.method(args).
 */
package com.sybelio.studycraft.webkit;

/**
 * 回调js函数，要指定回调的函数名字
 * 
 */
public enum JsCallType {
    /**
     * The constant name is what callers look up; the script goes to
     * showAnalysisView.showAnalysisView(...) or window.callBackPlayAudio(...).
     */
    alertDialogCallBack("showAnalysisView", "showAnalysisView"),
    callBackPlayAudio("callBackPlayAudio","window");

    private String methodName = "";
    private String objectName = "";
    JsCallType(String methodName, String objectName) {
        this.methodName = methodName;
        this.objectName = objectName;
    }

    public String getMethodName() {
        return methodName;
    }
    
    public String getObjectName() {
    	return objectName;
    }
}
