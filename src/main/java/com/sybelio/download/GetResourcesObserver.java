/*
 * Callback contract for resource fetches; each call names the resource URL and carries an error,
 * progress or result.
 */
package com.sybelio.download;

import com.sybelio.error.ErrorInfo;

public interface GetResourcesObserver {

    void onResourcesError(String resources, ErrorInfo errorInfo);

    void onProgress(int progress, String resources);

    void onResourcesCompleted(String resources, CompletedResource result);
}
