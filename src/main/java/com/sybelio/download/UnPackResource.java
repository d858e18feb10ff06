/*
 * Shares one unpacking job per URL among all observers asking for it. getCacheResource looks up
 * the cached file: a missing file gives error 3004, and a directory is reported complete at once.
 * A plain file either joins a job already registered in the static map, or registers a new one and
 * starts an UnPackTask with this singleton as its observer. The task's callbacks fan out to every
 * observer of that URL, and completion or error removes the entry so a later request starts fresh.
 * All access to the map happens under its lock.
 */
package com.sybelio.download;

import com.sybelio.error.ErrorInfo;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UnPackResource implements GetResourcesObserver {

    /**
     * Maps each URL to its job state, holding the last progress and the observer set; an entry
     * exists from the start of an unpack until its completion or error.
     */
    private static Map<String, TaskState> sUnPacking = new HashMap<String, TaskState>();
    private static final UnPackResource INSTANCE = new UnPackResource();
    private static CacheManager sCacheManager;

    private UnPackResource() {
    }

    /**
     * Refreshes the cache manager on each call; the private constructor means the instance is only
     * reachable here, so sCacheManager is set before any instance method runs.
     */
    public static UnPackResource getInstance() {
        sCacheManager = CacheManager.getInstance();
        return INSTANCE;
    }

    public void getCacheResource(GetResourcesObserver observer, String url) {
        File file = sCacheManager.getCacheFile(url);
        if (file == null || !file.exists()) {
            observer.onResourcesError(url, new ErrorInfo(3004));
            return;
        }
        // A directory is taken as already unpacked; a plain file still needs unpacking.
        if (!file.isDirectory()) {
            synchronized (sUnPacking) {
                if (sUnPacking.get(url) != null) {
                    TaskState taskState = sUnPacking.get(url);
                    Set<GetResourcesObserver> observers = taskState.getObservers();
                    // A late observer joins the running job and immediately gets its last known
                    // progress; the HashSet keeps one entry per equal observer.
                    observers.add(observer);
                    observer.onProgress(sUnPacking.get(url).getProgress(), url);
                } else {
                    unPackResources(observer, url, file.getAbsolutePath());
                }
            }
        } else {
            observer.onResourcesCompleted(url, new CompletedResource(file));
        }
    }

    public File getCacheFile(String url) {
        File file = sCacheManager.getCacheFile(url);
        if (file == null || !file.exists()) {
            return null;
        }
        return file;
    }

    /**
     * The entry is registered before the task starts so the task's first callback finds it; the
     * caller already holds the lock, which Java monitors allow the same thread to take again.
     */
    private void unPackResources(GetResourcesObserver observer, String url, String filePath) {
        Set<GetResourcesObserver> observers = new HashSet<GetResourcesObserver>();
        observers.add(observer);
        synchronized (sUnPacking) {
            TaskState taskState = new TaskState();
            taskState.setProgress(0);
            taskState.setObservers(observers);
            sUnPacking.put(url, taskState);
        }

        UnPackTask unPackTask = new UnPackTask(this);
        unPackTask.execute(url, filePath);
    }

    @Override
    public void onProgress(int progress, String resources) {
        synchronized (sUnPacking) {
            // Callbacks for URLs with no registered job are ignored.
            if (sUnPacking.get(resources) != null) {
                sUnPacking.get(resources).setProgress(progress);
                for (GetResourcesObserver observer : sUnPacking.get(resources).getObservers()) {
                    observer.onProgress(progress, resources);
                }
            }
        }
    }

    @Override
    public void onResourcesCompleted(String resources, CompletedResource result) {
        synchronized (sUnPacking) {
            if (sUnPacking.get(resources) != null) {
                for (GetResourcesObserver observer : sUnPacking.get(resources).getObservers()) {
                    observer.onResourcesCompleted(resources, result);
                }
                // Removed after notifying, so each observer of this job hears the outcome once and
                // a new request starts a new task.
                sUnPacking.remove(resources);
            }
        }
    }

    @Override
    public void onResourcesError(String resources, ErrorInfo errorInfo) {
        synchronized (sUnPacking) {
            if (sUnPacking.get(resources) != null) {
                for (GetResourcesObserver observer : sUnPacking.get(resources).getObservers()) {
                    observer.onResourcesError(resources, errorInfo);
                }
                sUnPacking.remove(resources);
            }
        }
    }
}
