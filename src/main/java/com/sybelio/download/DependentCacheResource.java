/*
 * Coordinates downloads of a main resource with its dependencies, keyed by a main resource id
 * rather than by url. getCacheResource registers the caller in sObserverMap and, when no
 * MultiDownEntity exists for the id or its main url has changed, creates one and starts it with
 * this instance as its observer. The three callbacks forward each event to every observer of the
 * id; completion or error drops both map entries, so the next request starts over. Both static
 * maps are guarded by the lock on sObserverMap.
 */
package com.sybelio.download;

import com.sybelio.error.ErrorInfo;
import com.sybelio.util.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DependentCacheResource implements GetResourcesObserver {

    /**
     * One MultiDownEntity per main resource id; read and written only while holding the
     * sObserverMap lock.
     */
    private static Map<String, MultiDownEntity> sDownloading = new HashMap<String, MultiDownEntity>(); // 依赖资源下载任务队列

    private static final DependentCacheResource INSTANCE = new DependentCacheResource();
    private static Map<String, Set<GetResourcesObserver>> sObserverMap = new HashMap<String, Set<GetResourcesObserver>>(); // 主资源Id对应的观察者对象

    @Override
    public void onResourcesError(String id, ErrorInfo errorInfo) {
        synchronized (sObserverMap) {
            if (null != sObserverMap.get(id)) {
                for (GetResourcesObserver observer : sObserverMap.get(id)) {
                    observer.onResourcesError(id, errorInfo);
                }
                // Dropping both entries lets a later call for this id start a fresh
                // MultiDownEntity instead of waiting on the finished one.
                sObserverMap.remove(id);
                sDownloading.remove(id);
            }
        }
    }

    @Override
    public void onResourcesCompleted(String id, CompletedResource completedResource) {
        synchronized (sObserverMap) {
            if (null != sObserverMap.get(id)) {
                for (GetResourcesObserver observer : sObserverMap.get(id)) {
                    observer.onResourcesCompleted(id, completedResource);
                }
                sObserverMap.remove(id);
                sDownloading.remove(id);
            }
        }
    }

    @Override
    public void onProgress(int progress, String id) {
        synchronized (sObserverMap) {
            // Progress is not stored here, so an observer added mid-download hears nothing until
            // the next update.
            if (null != sObserverMap.get(id)) {
                for (GetResourcesObserver observer : sObserverMap.get(id)) {
                    observer.onProgress(progress, id);
                }
            }
        }
    }

    public static DependentCacheResource getInstance() {
        return INSTANCE;
    }

    /**
     * 获取依赖包
     * 
     * @param observer 回调
     * @param url 下载地址
     * @param id 主资源ID
     */
    public void getCacheResource(final GetResourcesObserver observer, final String url, String id) {
        synchronized (sObserverMap) {
            if (null == sObserverMap.get(id)) { // 如果该资源还没有观察者
                // A HashSet ignores a repeated observer, so registering the same one twice still
                // gives one callback per event.
                Set<GetResourcesObserver> observers = new HashSet<GetResourcesObserver>();
                if (null != observer) {
                    observers.add(observer);
                }
                sObserverMap.put(id, observers);
            } else {
                if (null != observer) {
                    sObserverMap.get(id).add(observer);
                }
            }

            // Example: a first call with id a and url u1 starts an entity; a second call with a
            // and u1 only adds its observer, with no progress reported to it; a call with a and u2
            // replaces the entity.
            if (null == sDownloading.get(id)) {
                MultiDownEntity task = new MultiDownEntity(url, id);
                sDownloading.put(id, task);
                task.startDown(this);
            } else {
                // 主地址变化时重新开始下载
                if (!StringUtils.isEqual(sDownloading.get(id).getMainUrl(), url)) {
                    // The replaced entity is taken off its pending downloads so it reports nothing
                    // more; its observers stay registered under the id and get the new result.
                    CacheResource.getInstance().clearResourcesObserver(sDownloading.get(id));
                    MultiDownEntity task = new MultiDownEntity(url, id);
                    sDownloading.put(id, task);
                    task.startDown(this);
                }
            }

        }
        return;
    }

    private DependentCacheResource() {

    }

    /**
     * 清除某个资源的观察者。
     * 
     * @param observer 资源的观察者
     * @return 是否有观察者被清除
     */
    public boolean clearResourcesObserver(GetResourcesObserver observer) {

        boolean isClear = false;
        synchronized (sObserverMap) {
            if (null == observer || sObserverMap.size() == 0) {
                return isClear;
            }

            // Removes the observer from every id's set without stopping any entity; a null
            // observer or an empty map returns false.
            Iterator<Set<GetResourcesObserver>> iterator = sObserverMap.values().iterator();
            Set<GetResourcesObserver> observers;
            while (iterator.hasNext()) {
                observers = iterator.next();
                if (observers.contains(observer)) {
                    observers.remove(observer);
                    isClear = true;
                }
            }
        }

        return isClear;
    }
}
