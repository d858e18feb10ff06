/*
 * Mutable holder pairing a task's last progress value with its observer set; both start unset (0
 * and null), and the set is stored and returned as given.
 */
package com.sybelio.download;

import java.util.Set;

/**
 * 一个进行中的下载（或解压）任务：最近一次的进度和等待它的观察者
 */
public class TaskState {

    private int progress;

    private Set<GetResourcesObserver> observers;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public Set<GetResourcesObserver> getObservers() {
        return observers;
    }

    public void setObservers(Set<GetResourcesObserver> observers) {
        this.observers = observers;
    }
}
