/*
 * Applies the result of one notification-list request to MySystemNotifyActivity's list, footer and
 * error view. The caller fixes loadType and loadMore for each request. With loadMore the page is
 * appended to the adapter's items; otherwise the page replaces them. onSuccess and onFailure cast
 * the payload and pass it to handleDataCompleted or handleDataError. Both of these read and write
 * the activity's shared listAdapter, footerView, errorView and listView fields.
 */
package com.sybelio.studycraft.activity.my;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.MyNotifyListResponseData;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

class MySystemNotifyDataCallback implements DataCallback {

	final MySystemNotifyActivity activity;
	/**
	 * When this is 2, both handlers follow up by calling onRefreshAction(2, 1) on the activity.
	 */
	final int loadType;
	final boolean loadMore;

	MySystemNotifyDataCallback(MySystemNotifyActivity activity, int loadType, boolean loadMore) {
		this.activity = activity;
		this.loadType = loadType;
		this.loadMore = loadMore;
	}

	@Override
	public void onFailure(Object data) {
		handleDataError((MyNotifyListResponseData) data);
	}

	@Override
	public void onSuccess(Object data) {
		handleDataCompleted((MyNotifyListResponseData) data);
	}

	public void handleDataCompleted(MyNotifyListResponseData result) {
		activity.logger.error("onDataGetCompleted " + result);
		// A null result only resets the footer. It leaves the list, the error view and the request
		// code untouched.
		if (result == null) {
			activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
			return;
		}
		activity.logger.info("onDataGetCompleted size=" + (result.getNotices() == null ? 0 : result.getNotices().size()));
		activity.listView.onRefreshComplete();
		// For loadType 2, onRefreshAction(2, 1) is issued again. An empty page then leaves the
		// error view in LOADING and stops here.
		if (loadType == 2) {
			activity.onRefreshAction(2, 1);
			if (result.getNotices() == null || result.getNotices().size() == 0) {
				activity.errorView.setViewState(CustomErrorInfoView.ViewState.LOADING);
				return;
			}
		}
		if (loadMore) {
			if (result.getNotices() == null || result.getNotices().size() == 0) {
				activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
				return;
			}
			// Appends to the adapter's list in place. For example, 10 shown items plus a 5-item
			// page gives 15.
			activity.listAdapter.getItems().addAll(result.getNotices());
			activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
		} else {
			// list never ends up null, because it starts empty and is replaced only by a non-null
			// notices list.
			List<MyNotifyListResponseData.NotifyItem> list = new ArrayList<MyNotifyListResponseData.NotifyItem>();
			if (result.getNotices() != null) {
				list = result.getNotices();
			}

			// The empty-state message appears only when both the page and the adapter are empty.
			// With an empty page but 10 items already shown, setItems receives the empty list,
			// which clears the view while the state becomes SUCCESS.
			if ((list == null || list.size() == 0) && (activity.listAdapter.getItems() == null || activity.listAdapter.getItems().size() == 0)) {
				activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
				activity.errorView.setViewState(CustomErrorInfoView.ViewState.ERROR, "暂无信息");
				return;
			}

			activity.listAdapter.setItems(list);
		}
		activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
		activity.errorView.setViewState(CustomErrorInfoView.ViewState.SUCCESS);
		// Runs only after items were applied, since the early returns above skip it.
		activity.nextRequestCode();
		activity.listAdapter.notifyDataSetChanged();
	}

	/**
	 * The footer reset and listView.onRefreshComplete() run on every error. loadType 2 retries instead of
	 * reporting.
	 */
	public void handleDataError(MyNotifyListResponseData result) {
		activity.logger.error("onDataGetError ");

		activity.footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
		activity.listView.onRefreshComplete();
		// A loadType 2 failure shows LOADING if nothing is displayed, then reissues the same
		// request.
		if (loadType == 2) {
			if (activity.listAdapter.getItems().size() == 0) {
				activity.errorView.setViewState(CustomErrorInfoView.ViewState.LOADING);
			}
			activity.onRefreshAction(2, 1);
		} else {
			String info = null;
			if (result != null) {
				// Only codes 1003, 1001 and 2002 map to a message; any other code leaves info
				// null.
				if (result.getErrorCode() == 1003) {
					info = activity.getString(R.string.error_no_network);
				} else if (result.getErrorCode() == 1001) {
					info = activity.getString(R.string.error_network_connect);
				} else if (result.getErrorCode() == 2002) {
					info = activity.getString(R.string.error_data_parse);
				}

				// With an empty list the message goes into the error view. Otherwise the existing
				// items stay visible, and a toast appears only when a message was mapped.
				if (activity.listAdapter.getItems() == null || activity.listAdapter.getItems().size() == 0) {
					activity.errorView.setViewState(CustomErrorInfoView.ViewState.ERROR, info);
				} else {
					if (!StringUtils.isEmpty(info)) {
						ToastUtil.showShortToast(info).show();
					}
				}
			} else {
				// With no result at all, the error view shows ERROR with no message even if items
				// are already displayed, and a fixed toast follows.
				activity.errorView.setViewState(CustomErrorInfoView.ViewState.ERROR, null);
				ToastUtil.showShortToast("暂时没有信息").show();
			}
			activity.logger.error("onDataGetError.... errorInfo=" + info);
		}
	}
}
