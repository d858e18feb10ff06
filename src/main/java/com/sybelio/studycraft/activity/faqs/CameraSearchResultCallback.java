/*
 * Turns the response of a camera search into the result screen's state. An error, an empty
 * question list or an unparsable response dismisses the progress dialog and shows the error view
 * with a message. A non-empty list is stored, the small picture is loaded and showResults takes
 * over. No work is done once the activity is finishing.
 */
package com.sybelio.studycraft.activity.faqs;

import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.error.ErrorInfo;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.PictureHistoryList;
import com.sybelio.studycraft.view.CustomErrorInfoView;

import org.json.JSONObject;

class CameraSearchResultCallback implements GetResourcesObserver {
	final CameraSeachResultActivity activity;

	CameraSearchResultCallback(final CameraSeachResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(int progress, String resourcesUrl) {
	}

	@Override
	public void onResourcesError(String resourcesUrl, ErrorInfo error) {
		if (!activity.isFinishing()) {
			activity.dialog.dismiss();
			// Fallback not-found message, replaced by the no-network string only for error code
			// 1003.
			String code = "没有搜到，重搜试试吧";
			// 1003: no network connection
			if (error.getCode() == 1003) {
				code = activity.getString(R.string.error_no_network);
			}
			activity.errorInfoView
					.setStateWithMessage(CustomErrorInfoView.ViewState.ERROR, "");
			activity.errorInfoView.setErrorInfo(false,
					code);
		}
	}

	@Override
	public void onResourcesCompleted(String resourcesUrl,
			CompletedResource resource) {
		if (activity.isFinishing() || resource == null) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(resource.getData());
			PictureHistoryList.PictureHistory h = PictureHistoryList.PictureHistory.fromJson(obj
					.optJSONObject("data"));
			activity.resultList = h.getQuestionUrls();
			activity.resultView.loadImage(h.getPictureSmallUrl());
			// An empty list still loads the picture, but the not-found error is shown instead of
			// results.
			if (activity.resultList.size() > 0) {
				activity.showResults();
			} else {
				activity.dialog.dismiss();
				activity.errorInfoView
						.setStateWithMessage(CustomErrorInfoView.ViewState.ERROR, "");
				activity.errorInfoView.setErrorInfo(false,
						"没有搜到，重搜试试吧");
			}
		} catch (Exception e) {
			// Any exception while parsing or reading the history ends in the same not-found error
			// as an empty list.
			e.printStackTrace();
			activity.dialog.dismiss();
			activity.errorInfoView
					.setStateWithMessage(CustomErrorInfoView.ViewState.ERROR, "");
			activity.errorInfoView.setErrorInfo(false,
					"没有搜到，重搜试试吧");
		}
	}

}
