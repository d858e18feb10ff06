/*
 * Tracks a zipped package by URL. It starts downloads through CacheDownAndUnzipResource and
 * unpacking through UnPackResource, registering itself as their observer, and forwards their
 * results to the observer given to its constructor. getStatus infers the state from the cache
 * entry and two in-progress flags, which the callbacks clear. Static helpers build a file URL to
 * the package's entry page, check the unpacked task version and delete cached folders.
 */
package com.sybelio.studycraft.activity.packageresource;

import com.sybelio.download.CacheDownAndUnzipResource;
import com.sybelio.download.CacheManager;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.download.UnPackResource;
import com.sybelio.error.ErrorInfo;
import com.sybelio.log.TagLogger;
import com.sybelio.util.FileUtil;
import com.sybelio.util.IniFile;

import java.io.File;
import java.io.IOException;

public class PackageResourceDownloader implements GetResourcesObserver {

	public enum DownloadStatus {
		enPackageResouseDownloadStatus_No_SD_Card			// 没有sdcard
		, enPackageResouseDownloadStatus_Download 			// 需要下载
		, enPackageResouseDownloadStatus_Downloading		// 下载中
		, enPackageResouseDownloadStatus_UnPackage			// 需要解压
		, enPackageResouseDownloadStatus_UnPackaging		// 正在解压
		, enPackageResouseDownloadStatus_Run					// 可以运行
	}
	
	private TagLogger logger = new TagLogger("PackageResouseUnzipDownload");
	private GetResourcesObserver observer = null;

	/**
	 * Both flags belong to the instance, not to a URL, so while one download runs getStatus
	 * reports Downloading for any URL.
	 */
	private boolean downloading = false;
	private boolean unpacking = false;
	
	public PackageResourceDownloader(GetResourcesObserver observer) {
		this.observer = observer;
	}

	public String getCachedDirectoryPath(String url) {
		String cachePath = "";
		File file = CacheManager.getInstance().getCacheFile(url);
		if (file != null && file.isDirectory()) {
			cachePath = file.getPath();
		}
		return cachePath;
	}

	/**
	 * Checks run in a fixed order. No cache entry gives No_SD_Card. A running download or unpack
	 * comes next. A plain file means an archive waiting to be unpacked. A phone-cache copy or a
	 * missing entry means Download, and a directory means Run. An entry that exists but is neither
	 * a file nor a directory also falls through to No_SD_Card.
	 */
	public DownloadStatus getStatus(String url) {
		File file = CacheManager.getInstance().getCacheFile(url);
		File filePhone = CacheManager.getInstance().getPhoneCacheFile(url);
		if (file != null) {
			if (downloading) {
				return DownloadStatus.enPackageResouseDownloadStatus_Downloading;
			} else if (unpacking) {
				return DownloadStatus.enPackageResouseDownloadStatus_UnPackaging;
			} else if (file.isFile()) {
				return DownloadStatus.enPackageResouseDownloadStatus_UnPackage;
			}
			else if ((filePhone != null && filePhone.exists()) || !file.exists()) {
				return DownloadStatus.enPackageResouseDownloadStatus_Download;
			}
			else if (file.isDirectory()) {
				return DownloadStatus.enPackageResouseDownloadStatus_Run;
			}
		}
		return DownloadStatus.enPackageResouseDownloadStatus_No_SD_Card;
	}

	public boolean startDownload(final String url) {
		downloading = true;
		unpacking = false;
		// The existing registration for this object is cleared before a new request is made with
		// it.
		CacheDownAndUnzipResource.getInstance().clearResourcesObserver(this);
		CacheDownAndUnzipResource.getInstance().getCacheResource(this, url);
		return true;
	}
	
	public void removeObserver() {
		CacheDownAndUnzipResource.getInstance().clearResourcesObserver(this);
	}

	public boolean startUnpack(final String url) {
		// Returns false without starting anything when the cache has no entry for the URL.
		if (CacheManager.getInstance().getCacheFile(url) != null) {
			UnPackResource.getInstance().getCacheResource(this, url);
			return true;
		} 
		return false;
	}

	public static String getResourceFileUrl(final String url) {
		File file = CacheManager.getInstance().getCacheFile(url);
		File filePhone = CacheManager.getInstance().getPhoneCacheFile(url);
		File fileCache =  file != null ? new File(file.getPath()) : null;
		File fileCachePhone =  filePhone != null ? new File(filePhone.getPath()) : null;
		String resultUrl = "";
		if (file != null && file.isDirectory()) {
			resultUrl =  "file://"+ HtmlEntryFinder.findHtmlPath(fileCache) ;
		}
		else if (filePhone != null && filePhone.isDirectory()){
			resultUrl = "file://"+ HtmlEntryFinder.findHtmlPath(fileCachePhone);
		}
		return resultUrl;

	}
	
	/**
	 * Deletes at most one folder: the main cache one if it is a directory, otherwise the phone
	 * cache one. An IOException is only printed.
	 */
	public void deleteCache(final String url){
		File file = CacheManager.getInstance().getCacheFile(url);
		File filePhone = CacheManager.getInstance().getPhoneCacheFile(url);
		if (file != null && file.exists() && file.isDirectory()) {
			try {
				FileUtil.deleteDirectory(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else if (filePhone != null && filePhone.exists() && filePhone.isDirectory()){
			try {
				FileUtil.deleteDirectory(filePhone);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Compared case-insensitively with the taskVersion key of the setting section in task.ini.
	 */
	private static final String taskVersion = "1.0.1";
	
	/**
	 * Returns false when there is no cached directory or when the ini holds a different version,
	 * such as 1.0.0. A missing task.ini, a matching version or a read error all count as up to
	 * date.
	 */
	public static boolean isTaskFileUpToDate(String homeworkId, String homeworkVersion) {
		boolean result = true;
		File file = CacheManager.getInstance().getCacheFile(homeworkId);
		if (file != null && file.isDirectory()) {
			File taskIni = new File(file.getPath() + File.separator + "task.ini");
			if (!taskIni.isFile()) {
				return result;
			}
			try {
				IniFile ini = new IniFile(taskIni.getPath());
				String taskversionfromini = ini.getValue("setting",  "taskVersion");
				if (taskVersion.equalsIgnoreCase(taskversionfromini)) {
					return result;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return result;
			}
		}
		return false;
	}


	@Override
	public void onResourcesCompleted(String url, CompletedResource completedResource) {
		// Only directory results, i.e. unpacked packages, reach the observer; file results are
		// dropped. Both flags are cleared here.
		downloading = false;
		unpacking = false;
		File file = completedResource.getCompleteFile();
		if (file != null && file.isDirectory()) {
			observer.onResourcesCompleted(url, completedResource);
		}
	}

	@Override
	public void onResourcesError(String url, ErrorInfo errorInfo) {
		// The flags are cleared only when there is an observer to notify.
		if (observer != null) {
			unpacking = false;
			downloading = false;
			observer.onResourcesError(url, errorInfo);
		}
	}

	@Override
	public void onProgress(int progress, String url) {
		// Progress is passed straight through without touching the flags.
		if (observer != null) {
			observer.onProgress(progress, url);
		}
	}

}
