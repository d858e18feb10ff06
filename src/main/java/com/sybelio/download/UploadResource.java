/*
 * Stateless singleton; each call starts a fresh UploadTask for the given observer and params.
 */
package com.sybelio.download;

import android.os.AsyncTask;

/**
 * 上传入口：每次调用在线程池上启动一个 UploadTask，结果在 UI 线程交给观察者
 */
public class UploadResource {

    private static final UploadResource INSTANCE = new UploadResource();

    public static UploadResource getInstance() {
        return INSTANCE;
    }

    private UploadResource() {
    }

    public void getUploadResource(GetResourcesObserver observer, UploadResourceParams params) {
        // The thread pool executor lets several uploads run at once instead of queueing on
        // AsyncTask's serial default.
        new UploadTask(observer).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
