/*
 * Serves remote resources from a local cache while keeping at most one pending download per url. A
 * cached file is posted to the main thread; otherwise the caller joins the pending task for that
 * url, or a new DownloadTask starts with this instance as its observer. The three callbacks then
 * pass each event on to that url's observers. The static sDownloading map is the shared state,
 * locked on itself.
 */
package com.sybelio.download;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.sybelio.error.ErrorInfo;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CacheResource implements GetResourcesObserver {

	private static final String TEMP_CACHE_SUFFIX = ".17zuoye";
	/**
	 * Pending downloads keyed by url; each TaskState holds the last progress and the observers
	 * waiting on that url, and every access holds this map's lock.
	 */
	private static Map<String, TaskState> sDownloading = new HashMap<String, TaskState>(); // 下载任务队列

	private static Handler sHandler;
	private static CacheManager sCacheManager;// 管理本地缓存
	private static CacheResource INSTANCE;

	public static CacheResource getInstance() {
		// The lock on the constant string object makes concurrent first calls build one instance
		// and set up the shared manager and main-thread handler once.
		synchronized (TEMP_CACHE_SUFFIX) {
			if (null == INSTANCE) {
				INSTANCE = new CacheResource();
				sCacheManager = CacheManager.getInstance();
				sHandler = new Handler(Looper.getMainLooper());

			}
		}
		return INSTANCE;
	}

	private CacheResource() {

	}

	/**
	 * 如果有缓存则直接返回，如果没有缓存则将资源缓存到本地后返回。
	 * 
	 * @param observer
	 *            资源下载完成的回调
	 * @param url
	 *            资源的远程地址
	 */
	public void getCacheResource(final GetResourcesObserver observer, final String url) {
		final File cacheFile = sCacheManager.getCacheFile(url);
		if (null != cacheFile && cacheFile.exists() && observer != null) {
			// Posting instead of calling directly means a cached result reaches the observer on
			// the main thread, after this method has returned.
			sHandler.post(new Runnable() {
				@Override
				public void run() {
					observer.onResourcesCompleted(url, new CompletedResource(cacheFile)); // 本地已经下载完成
				}
			});
		} else {
			synchronized (sDownloading) {
				// A url already downloading is not fetched again: the observer joins that task's
				// set and is told the last recorded progress at once, on the calling thread.
				if (null != sDownloading.get(url)) { // 如果url已经在下载队列中
					if (observer != null) {
						sDownloading.get(url).getObservers().add(observer);
						observer.onProgress(sDownloading.get(url).getProgress(), url); // 更新进度
					}
				} else {
					downloadResources(observer, url);
				}
			}
		}
		return;
	}

	/**
	 * 清除某个资源的观察者。
	 * 
	 * @param observer
	 *            资源的观察者
	 * @return 是否有观察者被清除
	 */
	public boolean clearResourcesObserver(GetResourcesObserver observer) {

		boolean isClear = false;
		synchronized (sDownloading) {
			if (null == observer || sDownloading.size() == 0) {
				return isClear;
			}

			// Removes the observer from every pending task but leaves the downloads running; true
			// means it was found in at least one.
			Iterator<TaskState> iterator = sDownloading.values().iterator();
			TaskState taskState;
			Set<GetResourcesObserver> temp;
			while (iterator.hasNext()) {
				taskState = iterator.next();
				temp = taskState.getObservers();
				if (temp.contains(observer)) {
					temp.remove(observer);
					isClear = true;
				}
			}
		}
		return isClear;
	}

	/**
	 * 获得缓存文件
	 * 
	 * @param url
	 *            远端的URL
	 * @return 如果此url已经被缓存则返回其在本地的存储文件，否则返回null
	 */
	public File getCacheFile(String url) {
		File cacheFile = sCacheManager.getCacheFile(url);
		if (null != cacheFile && cacheFile.exists()) {
			return cacheFile;
		} else {
			return null;
		}
	}

	/**
	 * 下载资源。
	 * 
	 * @param observer
	 *            资源的观察者
	 * 
	 * @param url
	 *            远程的url
	 */
	private void downloadResources(GetResourcesObserver observer, String url) {
		Set<GetResourcesObserver> observers = new HashSet<GetResourcesObserver>();

		if (null != observer) {
			observers.add(observer);
		}
		synchronized (sDownloading) {
			// The entry is registered before the task starts, so later requests for this url join
			// it instead of starting a second download.
			TaskState taskState = new TaskState();
			taskState.setProgress(0);
			taskState.setObservers(observers);
			sDownloading.put(url, taskState);
		}

		DownloadTask task = new DownloadTask(this);
		// executeOnExecutor exists from API 11; the thread pool lets several downloads run in
		// parallel, and older versions use plain execute.
		if (Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		} else {
			task.execute(url);
		}
	}

	@Override
	public void onResourcesError(String url, ErrorInfo errorInfo) {
		synchronized (sDownloading) {
			if (null != sDownloading.get(url)) {
				// Iterating a copy keeps the loop valid if an observer changes the set from inside
				// its callback, which the reentrant lock allows on this thread; removing the entry
				// afterwards makes the next request check the cache again.
				for (GetResourcesObserver observer : new HashSet<GetResourcesObserver>(sDownloading.get(url).getObservers())) {
					observer.onResourcesError(url, errorInfo);
				}
				sDownloading.remove(url);
			}
		}
	}

	@Override
	public void onResourcesCompleted(String url, CompletedResource completedResource) {
		synchronized (sDownloading) {
			if (null != sDownloading.get(url)) {
				for (GetResourcesObserver observer : new HashSet<GetResourcesObserver>(sDownloading.get(url).getObservers())) {
					observer.onResourcesCompleted(url, completedResource);
				}
				sDownloading.remove(url);
			}
		}
	}

	@Override
	public void onProgress(int progress, String url) {
		synchronized (sDownloading) {
			if (null != sDownloading.get(url)) {
				// Stored so observers that join later are told the current value immediately.
				sDownloading.get(url).setProgress(progress);
				for (GetResourcesObserver observer : new HashSet<GetResourcesObserver>(sDownloading.get(url).getObservers())) {
					observer.onProgress(progress, url);
				}
			}
		}
	}

	public boolean isResourceHasDownload(String url) {
		File cacheFile = sCacheManager.getCacheFile(url);
		if (null != cacheFile && cacheFile.exists()) {
			return true;
		} else {
			return false;
		}
	}
}
