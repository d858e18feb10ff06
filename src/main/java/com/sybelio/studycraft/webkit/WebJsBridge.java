/*
 * Queues JavaScript calls on a Handler so that they run later through JsCallRunnable and
 * JsCallUtils. callJs escapes two string parameters, logs them, and posts only when a context was
 * given. The target is read when the runnable runs, so a setTarget call after posting still
 * changes where the script goes.
 */
package com.sybelio.studycraft.webkit;

import android.content.Context;
import android.os.Handler;

import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

/**
 * 通过 handler 调用 WebView 中的 js 方法
 * 
 */
public class WebJsBridge {

    private TagLogger log = new TagLogger("NativeCallJsInterface");
    private Context context = null;
    Object target = null;
    /**
     * new Handler() binds to the Looper of the constructing thread, so the bridge must be built on
     * a thread that has one, and posted calls run there.
     */
    private Handler handler = new Handler();

    public WebJsBridge(Context context, Object target) {
        this.context = context;
        setTarget(target);
    }

    public void setTarget(Object obj) {
        this.target = obj;
    }

    public void notifyAlertDialog(final String param) {
    	// The second argument is an empty string, so the script always receives two quoted
    	// arguments.
    	callJs(param,"",JsCallType.alertDialogCallBack.name());
    }


    public void notifyEmpty() {
        callJs("","","");
    }

    /**
     * 转义参数后，通过 handler 调用指定的 js 方法
     */
    private void callJs(final String param1, final String param2, final String function) {
        final Object[] params = {StringUtils.escape(param1),StringUtils.escape(param2)};
        log.info("nativeCallJs param1 = " + param1);
        log.info("nativeCallJs param2 = " + param2);
        if (handler != null && context != null) {
            handler.post(new JsCallRunnable(this,function,params));
        }
    }
}
