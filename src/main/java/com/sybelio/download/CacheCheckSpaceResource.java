/*
 * Delivers a cached file for a URL or, when none exists, starts one DownAndCheckSpaceTask per URL
 * and gathers every observer that asks for that URL while it runs. getCacheResource checks
 * CacheManager's cache file first. Otherwise it either adds the observer to the running task's
 * TaskState or starts a new task through downloadResources. The task reports back to this
 * singleton. onProgress, onResourcesCompleted and onResourcesError pass each report on to the
 * URL's observers, and the last two drop the URL from the shared map, which every method locks
 * before touching.
 */
package com.sybelio.download;

import android.os.Build;

import com.sybelio.error.ErrorInfo;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CacheCheckSpaceResource implements GetResourcesObserver {

    /**
     * Keyed by URL. An entry exists from downloadResources until completion or error, so its
     * presence marks the URL as in flight, and the map also serves as the lock for all task state.
     */
    private static Map<String, TaskState> sDownloading = new HashMap<String, TaskState>();
    private static CacheManager sCacheManager;
    private static final CacheCheckSpaceResource INSTANCE = new CacheCheckSpaceResource();
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(5);

    /**
     * This is the only place sCacheManager is assigned, and INSTANCE is reachable only through
     * here, so the instance methods always see a set manager.
     */
    public static CacheCheckSpaceResource getInstance() {
        sCacheManager = CacheManager.getInstance();
        return INSTANCE;
    }

    private CacheCheckSpaceResource() {

    }

    /**
     * The result arrives through the observer, not a return value. A hit completes at once on the
     * caller's thread. With a null observer an existing file does not return early, and the call
     * goes on to the map check below.
     */
    public void getCacheResource(GetResourcesObserver getResourcesObserver, String url) {
        File completedFile = sCacheManager.getCacheFile(url);

        if (completedFile != null && completedFile.exists() && (getResourcesObserver != null)) {
            getResourcesObserver.onResourcesCompleted(url, new CompletedResource(completedFile));
            return;
        }

        // The lookup and the insert happen under one lock, so two callers asking for the same URL
        // cannot both start a task. downloadResources takes the same monitor again, which Java
        // allows for the owning thread.
        synchronized (sDownloading) {
            TaskState taskState = sDownloading.get(url);
            if (taskState != null) {
                Set<GetResourcesObserver> observers = taskState.getObservers();
                if (getResourcesObserver != null) {
                    observers.add(getResourcesObserver);
                    // A joining observer gets the last stored progress right away (for example 40
                    // if the task last reported 40) and then receives later updates through
                    // onProgress.
                    getResourcesObserver.onProgress(sDownloading.get(url).getProgress(), url);
                }
            } else {
                downloadResources(getResourcesObserver, url);
            }
        }
    }

    /**
     * 从所有下载任务中移除该观察者，返回是否有移除
     */

    public boolean clearResourcesObserver(GetResourcesObserver getResourcesObserver) {
        // Scans every in-flight task, so an observer registered for several URLs is removed from
        // all of them. It returns true if at least one removal happened. A null observer or an
        // empty map gives false, and the tasks themselves are not stopped.
        boolean clearObserverResult = false;
        synchronized (sDownloading) {
            if (getResourcesObserver != null) {
                if (sDownloading.size() == 0) {
                    return clearObserverResult;
                }
                Collection<TaskState> taskStates = sDownloading.values();
                for (TaskState task : taskStates) {
                    Set<GetResourcesObserver> set = task.getObservers();
                    if (set.contains(getResourcesObserver)) {
                        set.remove(getResourcesObserver);
                        clearObserverResult = true;
                    }
                }
            }
        }
        return clearObserverResult;
    }

    public File getCacheFile(String url) {
        File completedFile = sCacheManager.getCacheFile(url);
        if (completedFile != null && completedFile.exists()) {
            return completedFile;
        }
        return null;
    }

    /**
     * The TaskState is registered before the task starts, so the task's first callback finds an
     * entry. A null observer leaves the set empty.
     */
    private void downloadResources(GetResourcesObserver getResourcesObserver, String url) {
        Set<GetResourcesObserver> set = new HashSet<GetResourcesObserver>();
        if (getResourcesObserver != null) {
            set.add(getResourcesObserver);
        }

        synchronized (sDownloading) {
            TaskState state = new TaskState();
            state.setProgress(0);
            state.setObservers(set);

            sDownloading.put(url, state);
        }

        // The task is handed this object as its observer, so all of its reports pass through the
        // callbacks below.
        DownAndCheckSpaceTask task = new DownAndCheckSpaceTask(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // From Honeycomb on, downloads share one fixed pool of five threads. Older
            // releases use execute(url).
            task.executeOnExecutor(sExecutor, url);
        } else {
            task.execute(url);
        }
    }

    @Override
    public void onResourcesError(String url, ErrorInfo ginkgoError) {
        // Removing the entry after notifying lets a later getCacheResource start a fresh task
        // instead of joining the failed one.
        synchronized (sDownloading) {
            TaskState taskState = sDownloading.get(url);
            if (taskState != null) {
                Set<GetResourcesObserver> observers = taskState.getObservers();
                for (GetResourcesObserver listener : observers) {
                    listener.onResourcesError(url, ginkgoError);
                }
                sDownloading.remove(url);
            }
        }
    }

    @Override
    public void onResourcesCompleted(String url, CompletedResource completedResource) {
        // Listeners run while the map lock is held. Once the entry is removed, the next request
        // for the URL goes through the cache check again.
        synchronized (sDownloading) {
            TaskState taskState = sDownloading.get(url);
            if (taskState != null) {
                Set<GetResourcesObserver> observers = taskState.getObservers();
                for (GetResourcesObserver listener : observers) {
                    listener.onResourcesCompleted(url, completedResource);
                }
                sDownloading.remove(url);
            }
        }
    }

    @Override
    public void onProgress(int progress, String url) {
        // Progress is stored before notifying, so observers that join later start from this value.
        synchronized (sDownloading) {
            TaskState taskState = sDownloading.get(url);
            if (taskState != null) {
                taskState.setProgress(progress);
                Set<GetResourcesObserver> observers = taskState.getObservers();
                for (GetResourcesObserver listener : observers) {
                    listener.onProgress(progress, url);
                }
            }
        }
    }
}
