/*
 * Download observer for the welcome-page image that RunnableWrapper requests. On completion it
 * stores the file's absolute path under welcome_page_path. Errors and progress are ignored, so
 * after a failed download the show flag stays set and the path keeps its earlier value.
 */
package com.sybelio.studycraft.event;

import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.error.ErrorInfo;
import com.sybelio.util.PreferenceUtils;

class WelcomeResourceObserver implements GetResourcesObserver {

	final RunnableWrapper owner;

	WelcomeResourceObserver(RunnableWrapper owner) {
		this.owner = owner;
	}

	@Override
	public void onResourcesError(String res, ErrorInfo error) {
		
	}
	
	@Override
	public void onResourcesCompleted(String res, CompletedResource completeResource) {
		PreferenceUtils.putString("shared_preferences_set",
				"welcome_page_path", completeResource.getCompleteFile().getAbsolutePath());
	}

	@Override
	public void onProgress(int percent, String res) {
	}
}
