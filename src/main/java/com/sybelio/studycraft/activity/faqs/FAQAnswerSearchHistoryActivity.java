/*
 * Shows the user's search history as a pull-to-refresh list, adds more entries when scrolled to
 * the bottom, and offers deleting one record or clearing all of them through confirm dialogs.
 * Loading starts in onCreate and on each pull through onRefreshAction. That method stores the page
 * and load mode in fields and hands a LegacyApiRequest to the presenter, with this activity as the
 * callback. The result comes back through onSuccess or onFailure. showSearchResult and
 * showLoadError then read the same fields to decide whether to replace the list, append to it, or
 * report a problem.
 */
package com.sybelio.studycraft.activity.faqs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.sybelio.activity.BaseActivity;
import com.sybelio.dialog.CustomAlertDialog;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.AnswerHistoryAdapter;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.IdRequest;
import com.sybelio.studycraft.api.LegacyApiRequest;
import com.sybelio.studycraft.api.PictureHistoryList;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

/**
 * 搜索作答历史
 *
 */
public class FAQAnswerSearchHistoryActivity extends BaseActivity implements DataCallback, PullRefreshListener {

	PullToRefrushFrameLayout	refreshLayout;
	AnswerHistoryAdapter		adapter;
	CustomAlertDialog			dialog;
	Dialog						loadingDialog;
	private CommonHeaderView	headerView	= null;
	private ArticleRequestManager<LegacyApiRequest, PictureHistoryList>	presenter = new ArticleRequestManager<LegacyApiRequest, PictureHistoryList>();

	/**
	 * Page number of the pending request; within a refresh, only page 1 replaces the adapter's
	 * items.
	 */
	private int					pageNumber	= 0;
	private int					loadMode	= TYPE_REFRESH;								// 1:通常第一页刷新，2：滚动到底部加载
	public static final int		TYPE_REFRESH	= 1;
	public static final int		TYPE_LOAD_MORE	= 2;
	/**
	 * Item offset sent in the request: 0 for a refresh, or the current item count plus one for
	 * load more.
	 */
	private int					offset		= 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faqs_answer_search_history);
		initHeader();
		initList();
		// Shows the loading state before the first request; its result later switches the layout
		// to success or error.
		refreshLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
		onRefreshAction(TYPE_REFRESH, 1);
	}

	private void initHeader() {
		headerView = (CommonHeaderView) findViewById(R.id.faqs_search_history_title);
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.VISIBLE);
		headerView.setRightIcon(R.drawable.fag_answer_history_delete);
		headerView.setLeftText(getResources().getString(R.string.normal_back));
		headerView.setCenterTitle("搜索历史");
		headerView.setOnHeaderClickListener(new AnswerHistoryHeaderListener(this));
	}

	private void initList() {
		refreshLayout = (PullToRefrushFrameLayout) findViewById(R.id.fag_history_pull_to_refresh_layout);
		refreshLayout.addLoadMoreFooter();
		refreshLayout.setRefreshCallback(this);
		refreshLayout.setOnItemClickListener(new HistoryItemClickListener(this));
		refreshLayout.setOnItemLongClickListener(new HistoryItemLongClickListener(this));
		adapter = new AnswerHistoryAdapter(this);
		refreshLayout.setAdapter(adapter);
	}

	@Override
	public void onSuccess(Object achivedata) {
		// The cast is unchecked, so the presenter must deliver a PictureHistoryList here.
		showSearchResult((PictureHistoryList)achivedata);
	}

	@Override
	public void onFailure(Object achivedata) {
		showLoadError((PictureHistoryList)achivedata);
	}
	
	public void showSearchResult(PictureHistoryList result) {
		// Returns early when the activity is finishing, so no view is updated after teardown.
		if (isFinishing())
			return;
		refreshLayout.completeRefresh();
		if (loadMode == TYPE_REFRESH) {
			// A refresh with any page other than 1 changes no items but still falls through to the
			// success state.
			if (pageNumber == 1) {
				// An empty first page shows the error view with a no-history message instead of
				// the list.
				if (result.getHistories() == null || result.getHistories().size() == 0) {
					refreshLayout.setErrorInfo(CustomErrorInfoView.ViewState.ERROR, "暂无搜索历史");
					refreshLayout.showErrorView(false, "");
					return;
				}
				adapter.setItems(result.getHistories());
			}
		} else if (loadMode == TYPE_LOAD_MORE) {
			// An empty load-more page shows a no-more-data toast and hides the footer, leaving the
			// current items as they are.
			if (result.getHistories() == null || result.getHistories().size() == 0) {
				ToastUtil.showShortToast("暂无更多数据").show();
				refreshLayout.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusHide);
				return;
			} else {
				adapter.addItems(result.getHistories());
			}
		}
		refreshLayout.setErrorType(CustomErrorInfoView.ViewState.SUCCESS);
		adapter.notifyDataSetChanged();
	}

	
	public void showLoadError(PictureHistoryList resultData) {
		if (isFinishing()) {
			return;
		}
		refreshLayout.completeRefresh();
			String errorMsgStr = null;
			// The server message takes priority; without one, codes 1003, 1001 and 2002 map to
			// string resources, and any other code leaves the message null.
			if (resultData != null) {
				if (StringUtils.isEmpty(resultData.getErrorMessage())) {
					if (resultData.getCode() == 1003)
						errorMsgStr = getString(R.string.error_no_network);
					else if (resultData.getCode() == 1001)
						errorMsgStr = getString(R.string.error_network_connect);
					else if (resultData.getCode() == 2002)
						errorMsgStr = getString(R.string.error_data_parse);
				} else {
					errorMsgStr = resultData.getErrorMessage();
				}
			}
			// With an empty list the message goes into the error view; otherwise the items stay
			// and a non-empty message is only shown as a toast.
			if (adapter.getItems().size() == 0) {
				refreshLayout.setErrorInfo(CustomErrorInfoView.ViewState.ERROR, errorMsgStr);
			} else {
				if (!StringUtils.isEmpty(errorMsgStr)) {
					ToastUtil.showShortToast(errorMsgStr).show();
				}
			}
	}

	@Override
	public void onRefreshAction(int type, int page) {
		this.pageNumber = page;
		this.loadMode = type;
		switch (type) {
			case TYPE_REFRESH: // 刷新，从头开始

				// A refresh restarts from offset 0 and resets the pull direction to the start.
				offset = 0;
				refreshLayout.setPullMode(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
				presenter.fetchAsync(new LegacyApiRequest(offset), this, pageNumber);
				break;
			case TYPE_LOAD_MORE: // 加载
				if (adapter.getItems() == null) {
					offset = 0;
				} else {
					// The offset is the item count plus one, so with 10 items loaded the next
					// request asks for offset 11.
					offset = adapter.getItems().size() +1 ;
				}
				presenter.fetchAsync(new LegacyApiRequest(offset), this, pageNumber);
				break;
			default:
				break;
		}

	}

	final void showClearDialog() {
		// The dialog just shown is kept in the dialog field; both listeners receive this activity
		// so they can act on the user's choice.
		dialog = DialogFactory.showConfirmDialog(this, "", "确定清空历史？", new ClearHistoryDialogListener(this), new CancelClearListener(this), true);
		dialog.show();
	}

	public void showDeleteDialog(int position) {
		dialog = DialogFactory.showConfirmDialog(this, "", "是否删除该历史记录", new DeleteRecordConfirmListener(this, position), new CancelDeleteListener(this), true);
		dialog.show();
	}

	protected void deleteRecord(int position) {
		// Shows a progress dialog, then sends the delete request; the callback gets this activity
		// and the position so it can act on the same item.
		loadingDialog = DialogFactory.createSimpleDialog(this, "正在删除该记录...");
		loadingDialog.show();
		// position indexes the adapter's items; the request carries that item's id.
		IdRequest request = new IdRequest(adapter.getItems().get(position).getId());
		ApiRequestHelper.sendRequest(request, new DeleteRecordCallback(this, position));

	}

}
