/*
 * Handles the response that carries user info and a welcome-page image. onDone runs on failure,
 * and on success when the response is AdResponseData. A success also stores the response as the
 * user info and updates the welcome-page preferences from its image url.
 */
package com.sybelio.studycraft.event;

import com.sybelio.download.CacheResource;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.MyApplication;
import com.sybelio.studycraft.api.AdResponseData;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

final class RunnableWrapper implements ApiCallback {

	final Runnable onDone;

	RunnableWrapper(Runnable onDone) {
		this.onDone = onDone;
	}

	@Override
	public void onFailure(int paramInt, String paramString) {
		onDone.run();
	}

	@Override
	public void onSuccess(Response paramResponse) {
		// A success with any other response type runs nothing, not even onDone.
		if (paramResponse instanceof AdResponseData) {
			onDone.run();
			MyApplication.getInstance().setUserInfo((AdResponseData) paramResponse);

			String url = ((AdResponseData) paramResponse).getImageUrl();
			// An empty url turns the welcome page off and clears the saved path. Otherwise the
			// flag is set at once, and WelcomeResourceObserver writes the path when the download
			// completes.
			if (StringUtils.isEmpty(url)) {
				PreferenceUtils.putBoolean("shared_preferences_set",
						"welcome_page_new_show",
						false);
				PreferenceUtils.putString("shared_preferences_set",
						"welcome_page_path",
						"");
			} else {
				PreferenceUtils.putBoolean("shared_preferences_set",
						"welcome_page_new_show",
						true);
				CacheResource.getInstance().getCacheResource(new WelcomeResourceObserver(this), url);
			}
		}
	}
}
