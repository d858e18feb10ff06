/*
 * Treats two downloads, a main URL and a child URL, as one job toward an outer observer, reporting
 * every outcome under the child URL. startDown requests both through CacheResource with this
 * object as their observer. Progress is the average of the two, completion is forwarded once both
 * have finished, and only the first error is forwarded. The progress map shared by the progress
 * and completion callbacks is guarded by its own lock.
 */
package com.sybelio.download;

import com.sybelio.error.ErrorInfo;
import com.sybelio.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class MultiDownEntity implements GetResourcesObserver {

    private static final int LOAD_SIZE_CNT = 2;
    private String mMianUrl = "";
    private String mChildUrl = "";
    /**
     * Latest percentage per URL, preset to 0 so both lookups in onProgress find a value.
     */
    private Map<String, Integer> mProgressMap = new HashMap<String, Integer>();

    /**
     * Counts completions from either URL; reaching LOAD_SIZE_CNT means both are done.
     */
    private Integer mCountCompleted = 0;

    private GetResourcesObserver mObserver;

    public MultiDownEntity(String mainUrl, String childUrl) {
        mMianUrl = mainUrl;
        mChildUrl = childUrl;
        mProgressMap.put(mainUrl, 0);
        mProgressMap.put(childUrl, 0);
    }

    /**
     * The observer must be set before the two requests, since callbacks may arrive from them.
     */
    public void startDown(GetResourcesObserver observer) {
        mObserver = observer;
        CacheResource.getInstance().getCacheResource(this, mMianUrl);
        CacheResource.getInstance().getCacheResource(this, mChildUrl);
    }

    @Override
    public void onResourcesError(String resources, ErrorInfo errorInfo) {
        // A failure of the main URL is relabelled as code 2009 before forwarding.
        if (StringUtils.isEqual(resources, mMianUrl)) {
            errorInfo.setCode(2009);
            errorInfo.setMessage("依赖包下载失败！");
        }
        if (!mIsError) {
            mIsError = true;
            mObserver.onResourcesError(mChildUrl, errorInfo);
        }
    }

    private boolean mIsError = false;

    @Override
    public void onProgress(int progress, String resources) {
        synchronized (mProgressMap) {
            mProgressMap.put(resources, progress);
            if (!mIsError) {
                // Integer average, e.g. child 70 and main 40 give 55.
                mObserver.onProgress(
                        (mProgressMap.get(mChildUrl) + mProgressMap.get(mMianUrl))
                                / LOAD_SIZE_CNT,
                        mChildUrl);
            }
        }
    }

    @Override
    public void onResourcesCompleted(String resources, CompletedResource result) {
        synchronized (mProgressMap) {
            mCountCompleted++;
            mProgressMap.put(resources, 100);
            // The result passed on is the one from whichever URL finished last.
            if (mCountCompleted == LOAD_SIZE_CNT && !mIsError) {
                mObserver.onResourcesCompleted(mChildUrl, result);
            }
        }
    }

    public String getMainUrl() {
        return mMianUrl;
    }
}
