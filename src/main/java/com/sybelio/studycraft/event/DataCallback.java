package com.sybelio.studycraft.event;

/**
 * Result of an ArticleRequestManager fetch, delivered on the main thread. onFailure may receive
 * null when neither the network nor the local tables gave a response.
 */
public interface DataCallback<T> {

	void onSuccess(T response);

	void onFailure(T response);
}
