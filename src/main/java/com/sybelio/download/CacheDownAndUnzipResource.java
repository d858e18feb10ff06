/*
 * Gives out a cached unpacked directory for a URL or, when none exists, runs one
 * DownloadAndUnzipTask per URL and shares its reports among all observers waiting on that URL. The
 * flow matches CacheCheckSpaceResource: check the cache, join a running TaskState or start a task,
 * then pass progress, completion and error on to the observers. Only an existing directory counts
 * as a cache hit. Observers are used without null checks in getCacheResource and
 * downloadResources, so callers pass a non-null observer.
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

public class CacheDownAndUnzipResource implements GetResourcesObserver {

    private static CacheManager sCacheManager;
    /**
     * URL to in-flight task state. It is the lock for every read and write here, and an entry
     * lives until completion or error.
     */
    private static Map<String, TaskState> sDownloading = new HashMap<String, TaskState>();
    private static final CacheDownAndUnzipResource INSTANCE = new CacheDownAndUnzipResource();
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(5);

    /**
     * sCacheManager is set only here, and the instance can be had only through this method.
     */
    public static CacheDownAndUnzipResource getInstance() {
        sCacheManager = CacheManager.getInstance();
        return INSTANCE;
    }

    private CacheDownAndUnzipResource() {

    }

    /**
     * A null observer returns false before taking the lock. Otherwise the observer is removed from
     * every task holding it, and the method returns true if any task held it.
     */
    public boolean clearResourcesObserver(GetResourcesObserver getResourcesObserver) {
        boolean clearObserverResult = false;

        if (getResourcesObserver == null) {
            return clearObserverResult;
        }
        synchronized (sDownloading) {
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
        return clearObserverResult;
    }

    public void getCacheResource(GetResourcesObserver getResourcesObserver, String url) {
        File completedFile = sCacheManager.getCacheFile(url);
        // A plain file at the cache path is not a hit, so a leftover file causes a new download
        // and unpack.
        if (completedFile != null && completedFile.exists() && completedFile.isDirectory()) {
            getResourcesObserver.onResourcesCompleted(url, new CompletedResource(completedFile));
            return;
        }

        synchronized (sDownloading) {
            // Join-or-start is decided under one lock, so at most one task per URL is started
            // through this method. The joining observer receives the stored progress at once.
            if (sDownloading.get(url) != null) {
                sDownloading.get(url).getObservers().add(getResourcesObserver);
                getResourcesObserver.onProgress(sDownloading.get(url).getProgress(), url);
            } else {
                downloadResources(getResourcesObserver, url);
            }
        }
    }

    public File getCacheFile(String url) {
        File completedFile = sCacheManager.getCacheFile(url);
        if (completedFile != null && completedFile.exists()) {
            return completedFile;
        }
        return null;
    }

    /**
     * The state is put in the map before the task starts, so the task's callbacks always find it.
     */
    private void downloadResources(GetResourcesObserver getResourcesObserver, String url) {
        Set<GetResourcesObserver> set = new HashSet<GetResourcesObserver>();
        set.add(getResourcesObserver);

        synchronized (sDownloading) {
            TaskState state = new TaskState();
            state.setProgress(0);
            state.setObservers(set);

            sDownloading.put(url, state);
        }

        // The task reports to this singleton, which forwards its reports to the URL's observers.
        DownloadAndUnzipTask asyncDownLoadTask = new DownloadAndUnzipTask(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // From Honeycomb on, all downloads share one fixed pool of five threads.
            asyncDownLoadTask.executeOnExecutor(sExecutor, url);
        } else {
            asyncDownLoadTask.execute(url);
        }
    }

    @Override
    public void onResourcesError(String url, ErrorInfo ginkgoError) {
        // All observers hear the error while the lock is held. The entry is then dropped so the
        // next request retries.
        synchronized (sDownloading) {
            if (sDownloading.get(url) != null) {
                Set<GetResourcesObserver> observers = sDownloading.get(url).getObservers();
                for (GetResourcesObserver listener : observers) {
                    listener.onResourcesError(url, ginkgoError);
                }
                sDownloading.remove(url);
            }
        }
    }

    @Override
    public void onResourcesCompleted(String url, CompletedResource completedResource) {
        synchronized (sDownloading) {
            // The entry is removed after notifying, so later requests go through the directory
            // check instead.
            if (sDownloading.get(url) != null) {
                Set<GetResourcesObserver> observers = sDownloading.get(url).getObservers();
                for (GetResourcesObserver listener : observers) {
                    listener.onResourcesCompleted(url, completedResource);
                }
                sDownloading.remove(url);
            }
        }
    }

    @Override
    public void onProgress(int progress, String url) {
        synchronized (sDownloading) {
            // The stored value is what getCacheResource hands to observers that join later.
            if (sDownloading.get(url) != null) {
                sDownloading.get(url).setProgress(progress);

                Set<GetResourcesObserver> observers = sDownloading.get(url).getObservers();
                for (GetResourcesObserver listener : observers) {
                    listener.onProgress(progress, url);
                }
            }
        }
    }
}
