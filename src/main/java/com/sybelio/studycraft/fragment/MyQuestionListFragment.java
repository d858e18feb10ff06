/*
 * Shows the user's questions in a PullToRefreshListView with a load-more footer and an error view.
 * The view is inflated in onCreateView, and the list, adapter and listeners are wired in
 * onActivityCreated, once getView() is available. Each listener object is given this fragment and
 * calls back into it. refresh sends the shared PagedKeywordRequest through an
 * ArticleRequestManager, with a fresh MyQuestionDataCallback that remembers the refresh's origin
 * and type. search replaces the request with a keyword one and reloads from the top.
 */
package com.sybelio.studycraft.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.StudyGroupAdapter;
import com.sybelio.studycraft.api.PagedKeywordRequest;
import com.sybelio.studycraft.api.RankListResponse;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.sybelio.util.StringUtils;
import com.yr.pulltorefresh.library.PullToRefreshListView;

import java.util.Date;

public class MyQuestionListFragment extends Fragment {

	/**
	 * Origins understood by refresh; any other value still updates the label and spinner but
	 * starts no fetch.
	 */
	public static final int REFRESH_FROM_HEADER = 2;
	public static final int REFRESH_FROM_FOOTER = 3;

	TagLogger logger = new TagLogger("MyQuestionListFragment");

	/**
	 * Taken from the container in onCreateView, so that call needs a non-null container;
	 * setupFooter and search use it later.
	 */
	private Context context = null;
	StudyGroupAdapter adapter = null;
	PullToRefreshListView listView = null;
	private View resultView = null;

	CustomErrorInfoView errorView = null;
	/**
	 * Start offset for the next page; a header refresh sets it to 0, and a footer load sends it
	 * unchanged.
	 */
	int startIndex = 0;

	/**
	 * Before any search this asks from offset 0 with an empty keyword; search replaces the object.
	 */
	private PagedKeywordRequest request = new PagedKeywordRequest(0, "");
	private ArticleRequestManager<PagedKeywordRequest, RankListResponse> dataLoader = new ArticleRequestManager<PagedKeywordRequest, RankListResponse>();

	CustomFooterLoadMoreView footerView = null;

	/**
	 * Set true just before each fetch.
	 */
	boolean loading = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		logger.debug("onCreateView");

		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.my_question_list_fragment, container, false);

		context = container.getContext();

		if (savedInstanceState != null) {
			logger.debug("onCreateView savedInstanceState != null");
		}

		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		logger.debug("onActivityCreated");
		super.onActivityCreated(savedInstanceState);

		if (savedInstanceState != null) {
			logger.debug("onActivityCreated savedInstanceState != null");
		}

		// Views are wired here rather than in onCreateView because setupViews reads everything
		// through getView(), which returns the view only after onCreateView has returned.
		setupViews(savedInstanceState);

	}

	@Override
	public void onStart() {
		logger.debug("onStart");

		super.onStart();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	private void setupViews(Bundle savedInstanceState) {
		if (isAdded()) {

			((TextView) getView().findViewById(R.id.common_header_center_title)).setText("我的问题");
			((TextView) getView().findViewById(R.id.common_header_left_button)).setText("返回");
			((TextView) getView().findViewById(R.id.common_header_left_button)).setOnClickListener(new MyQuestionListClickListener(this));

			adapter = new StudyGroupAdapter(context);

			listView = (PullToRefreshListView) getView().findViewById(R.id.pull_to_refresh_listview);

			listView.setAdapter(adapter);

			listView.setOnRefreshListener(new MyQuestionPullRefreshListener(this));

			listView.setOnLastItemVisibleListener(new MyQuestionLoadMoreListener(this));

			setupFooter();

			errorView = (CustomErrorInfoView) getView().findViewById(R.id.pull_to_refresh_error_view);

			errorView.setOnClickListener(new MyQuestionRetryClickListener(this));

			getView().findViewById(R.id.normal_pull_to_refresh_header_title).setVisibility(View.GONE);
		}
	}

	private void setupFooter() {
		// Inflated without a parent, then attached to the list as a footer.
		footerView = (CustomFooterLoadMoreView) LayoutInflater.from(context).inflate(R.layout.custom_footer_load_more_layout, null);

		listView.getRefreshableView().addFooterView(footerView);

		footerView.setOnClickListener(new MyQuestionFooterClickListener(this));

		// Stays hidden until a load sets another status.
		footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusHide);
	}

	protected void search(String keyword) {

		// The toast appears on every call, even for an empty keyword, which keeps the previous
		// request and skips the reload.
		Toast.makeText(context, "搜索" + keyword, Toast.LENGTH_SHORT).show();

		if (!StringUtils.isEmpty(keyword)) {
			request = new PagedKeywordRequest(0, keyword);
			refresh(REFRESH_FROM_HEADER, 1);
		}

		if (resultView != null) {
			resultView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
	}

	@Override
	public void onResume() {
		logger.info("onResume");
		super.onResume();
	}

	@Override
	public void onAttach(Activity activity) {
		logger.info("onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		logger.info("onDetach");
		super.onDetach();
	}

	/**
	 * request is the last search's, or an empty keyword (all) before any search. A header refresh
	 * resets startIndex to 0, while a footer load reuses the current value. loading is set true
	 * before every fetch.
	 */
	final void refresh(int fromWhich, int type) {
		if (isAdded()) {
			// The label is the resource prefix followed by the current time in the device's locale
			// format.
			listView.setLastUpdatedLabel(getResources().getString(R.string.refresh_last_refresh) + new Date().toLocaleString());
			// A footer load keeps its own indicator, so only other origins show the header
			// spinner.
			if (fromWhich != REFRESH_FROM_FOOTER) {
				listView.setRefreshing();
			}

			switch (fromWhich) {
			case REFRESH_FROM_HEADER: {
				// 下拉刷新
				startIndex = 0;
				// Header refreshes always restart from offset 0 and keep the current keyword.
				request.setStart(startIndex);
				listView.setMode(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);

				logger.error("onRefresh FROM_HEADER type=" + type + " mCurrentStartIndex=" + startIndex);

				loading = true;
				dataLoader.fetchAsync(request, createCallback(fromWhich, type), type);
				
				// The fetch is asynchronous, so the list jumps to the top before the new data
				// arrives.
				listView.getRefreshableView().setSelection(0);

				break;
			}
			case REFRESH_FROM_FOOTER: {
				// 上拉加载更多

				request.setStart(startIndex);
				// Unlike the header path, this sends startIndex as it stands; this method does not
				// advance it.
				logger.error("onRefresh FROM_FOOTER type=" + type + " mCurrentStartIndex=" + startIndex);

				loading = true;
				dataLoader.fetchAsync(request, createCallback(fromWhich, type), type);
				break;
			}
			}
		}
	}

	/**
	 * Each fetch gets its own callback carrying fromWhich and type, so each response is handled
	 * with the origin and type of its own request.
	 */
	private DataCallback<RankListResponse> createCallback(int fromWhich, int type) {
		return new MyQuestionDataCallback(this, fromWhich, type);
	}

}
