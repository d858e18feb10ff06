/*
 * Loads articles for ArticleRequestManager on a background thread and hands the result back on the
 * main thread. mode picks the source: 1 is network, 3 is network or local, and any other value is
 * local.
 */
package com.sybelio.studycraft.event;

import android.os.AsyncTask;

import com.sybelio.net.callback.ParamsProvider;
import com.sybelio.studycraft.api.BaseResponse;

class LoadTask extends AsyncTask<Void, Void, BaseResponse> {

	final ArticleRequestManager owner;
	final int mode;
	final ParamsProvider request;
	final DataCallback callback;

	LoadTask(ArticleRequestManager owner, int mode, ParamsProvider request,
			DataCallback callback) {
		this.owner = owner;
		this.mode = mode;
		this.request = request;
		this.callback = callback;
	}

	@Override
	protected BaseResponse doInBackground(Void... paramArrayOfVoid) {
		return doLoad(paramArrayOfVoid);
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onPostExecute(BaseResponse paramResponse) {
		onLoaded(paramResponse);
	}

	protected BaseResponse doLoad(Void... params) {
		return mode == 1 ? owner
				.getArticlesFromNet(request) : mode == 3 ? owner
				.getArticlesFromNetOrLocal(request) : owner.getArticlesFromLocal(request);
	}

	protected void onLoaded(BaseResponse result) {
		// Delivers only if the owner's current callback is still the one this task was started
		// with; a later load that replaced it makes this result stale, and it is dropped.
		if (owner.callback == callback)
			owner.dispatchResult(result, callback);
	}
}
