/*
 * Shows a pull-to-refresh list of study groups with a search bar, loading pages through dataLoader
 * and handing each result to a StudyGroupListLoadCallback. onCreateView captures the context, then
 * onActivityCreated wires the views and listeners in initViews and starts an unfiltered search.
 * searchGroups builds currentRequest, which refreshList then pages through: a header refresh
 * resets the offset to 0, and a footer load reuses currentStartIndex. Each listener class is
 * constructed with this fragment. performSearch sends a separate keyword request whose result goes
 * to StudyGroupTipSearchListener, leaving currentRequest untouched.
 */
package com.sybelio.studycraft.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.PagedKeywordRequest;
import com.sybelio.studycraft.api.RankListResponse;
import com.sybelio.studycraft.adapter.StudyGroupAdapter;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomErrorInfoView.ErrorViewState;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.yr.pulltorefresh.library.PullToRefreshListView;

import java.util.Date;

public class StudyGroupListFragment extends Fragment {

	TagLogger logger = new TagLogger("StudyGroupListFragment");

	public static final String SEARCH_FLAG_KEY = "is_search";

	EditText searchEdit;

	Context context = null;

	ArrayAdapter<String> tipAdapter = null;

	StudyGroupAdapter listAdapter = null;
	PullToRefreshListView refreshListView = null;
	private ListView tipListView = null;
	View tipListLayout = null;
	CustomErrorInfoView errorView = null;

	/**
	 * TYPE_FROM_HEADER and TYPE_FROM_FOOTER pick the refreshList branch; TYPE_INITIAL is passed as
	 * fromType, which is forwarded to the fetch and to the callback, and used as a type it would
	 * fetch nothing.
	 */
	public static final int TYPE_INITIAL = 1;
	public static final int TYPE_FROM_HEADER = 2;
	public static final int TYPE_FROM_FOOTER = 3;

	/**
	 * Offset sent as the request's start; refreshList resets it to 0 on a header refresh and sends
	 * it unchanged on a footer load.
	 */
	int currentStartIndex = 0;
	/**
	 * Sentinel keyword: searchGroups skips empty keywords, so an all-groups search passes this
	 * non-empty value, and it is swapped for an empty keyword before the request is built.
	 */
	static final String SEARCH_ALL_STUDY_GROUP = "search_all_study_group";

	/**
	 * Null until searchGroups runs; refreshList dereferences it, so a refresh before the first
	 * search would fail.
	 */
	private PagedKeywordRequest currentRequest = null;

	private ArticleRequestManager<PagedKeywordRequest, RankListResponse> dataLoader = new ArticleRequestManager<PagedKeywordRequest, RankListResponse>();

	CustomFooterLoadMoreView footerView = null;

	/**
	 * Set to true whenever refreshList starts a fetch.
	 */
	boolean loadingMore = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		logger.info("onCreateView");
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.normal_pull_to_refresh_list_view, container, false);
		// The context comes from container, so container must be non-null here; the list adapter,
		// the tip adapter and the footer inflation all depend on it.
		context = container.getContext();
		if (savedInstanceState != null) {
			logger.info("onCreateView savedInstanceState != null");
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		logger.info("onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			logger.info("onActivityCreated savedInstanceState != null");
		}

		// initViews must run first: it assigns errorView, which the next line uses, and
		// tipListLayout and searchEdit, which searchGroups touches.
		initViews(savedInstanceState);
		errorView.setState(ErrorViewState.LOADING);
		searchGroups(SEARCH_ALL_STUDY_GROUP);
	}

	@Override
	public void onStart() {
		logger.info("onStart");
		super.onStart();
	}

	private void initViews(Bundle savedInstanceState) {
		// When the fragment is not added, nothing is built and every view field stays null.
		if (isAdded()) {
			CommonHeaderView headerView = (CommonHeaderView) getView().findViewById(R.id.normal_pull_to_refresh_header_title);
			headerView.setRightIcon(R.drawable.search_icon);
			headerView.setTitle("加入学社");
			headerView.setLeftText("返回");
			getView().findViewById(R.id.normal_pull_to_refresh_search).setVisibility(View.GONE);
			getView().findViewById(R.id.common_header_left_button).setOnClickListener(new StudyGroupBackClickListener(this));

			getView().findViewById(R.id.common_header_right_button).setOnClickListener(new StudyGroupSearchIconClickListener(this));

			listAdapter = new StudyGroupAdapter(context);
			refreshListView = (PullToRefreshListView) getView().findViewById(R.id.pull_to_refresh_listview);
			refreshListView.setAdapter(listAdapter);
			refreshListView.setOnRefreshListener(new StudyGroupRefreshListener(this));
			refreshListView.setOnLastItemVisibleListener(new StudyGroupLastItemListener(this));
			refreshListView.setOnItemClickListener(new StudyGroupItemClickListener(this));
			// initFooterView reads refreshListView, so it has to come after the list view is
			// looked up.
			initFooterView();

			errorView = (CustomErrorInfoView) getView().findViewById(R.id.pull_to_refresh_error_view);
			errorView.setOnClickListener(new StudyGroupErrorViewClickListener(this));
			tipListView = (ListView) getView().findViewById(R.id.tip_listview);
			tipListLayout = getView().findViewById(R.id.tip_listview_layout);
			searchEdit = (EditText) getView().findViewById(R.id.normal_pull_to_refresh_search_edit);
			searchEdit.setHint("输入关键字");
			View searchLayout = getView().findViewById(R.id.normal_pull_to_refresh_search);
			searchLayout.setBackgroundColor(getResources().getColor(R.color.normal_green_color));

			searchEdit.setOnClickListener(new StudyGroupSearchEditClickListener(this));
			searchEdit.setOnEditorActionListener(new StudyGroupSearchEditorActionListener(this));

			searchEdit.addTextChangedListener(new StudyGroupSearchTextWatcher(this));

			TextView searchBtn = (TextView) getView().findViewById(R.id.normal_pull_to_refresh_search_button);
			searchBtn.setVisibility(View.VISIBLE);
			searchBtn.setTextColor(getResources().getColor(R.color.white));
			searchBtn.setOnClickListener(new StudyGroupSearchButtonClickListener(this));

			tipAdapter = new ArrayAdapter<String>(context, R.layout.tip_list_adapter);
			tipListView.setAdapter(tipAdapter);

			tipListView.setOnItemClickListener(new StudyGroupTipItemClickListener(this));
		}
	}

	private void initFooterView() {
		footerView = (CustomFooterLoadMoreView) LayoutInflater.from(context).inflate(R.layout.custom_footer_load_more_layout,
				null);
		ListView actualListView = refreshListView.getRefreshableView();
		actualListView.addFooterView(footerView);

		footerView.setOnClickListener(new StudyGroupFooterClickListener(this));

		// The footer is attached to the list but starts hidden.
		footerView.setStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusHide);
	}

	/**
	 * Sends a page-0 keyword request for the current text without touching currentRequest or
	 * currentStartIndex; empty text sends nothing.
	 */
	protected void performSearch() {
		String input = searchEdit.getText().toString();
		if (!StringUtils.isEmpty(input)) {
			ApiRequestHelper.sendRequest(new PagedKeywordRequest(0, input), new StudyGroupTipSearchListener(this));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	}

	protected void searchGroups(String keyword) {

		// An empty keyword skips the request but still hides the tips and the keyboard below.
		if (!StringUtils.isEmpty(keyword)) {
			if (keyword.equals(SEARCH_ALL_STUDY_GROUP)) {
				keyword = "";
			}
			currentRequest = new PagedKeywordRequest(0, keyword);
			// The header branch of refreshList resets the offset to 0 and fetches; TYPE_INITIAL
			// travels along as fromType.
			refreshList(TYPE_FROM_HEADER, TYPE_INITIAL);
		}
		tipListLayout.setVisibility(View.GONE);
		toggleKeyboard(false);
	}

	public void toggleKeyboard(boolean show) {
		// true calls toggleSoftInput, which flips the keyboard's current state rather than forcing
		// it open; false hides it using searchEdit's window token.
		if (show) {
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					searchEdit.getWindowToken(), 0);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		logger.debug("onResume");
		super.onResume();
		// This page start is paired with onPageEnd in onPause under the same page name.
		com.umeng.analytics.MobclickAgent.onPageStart("StudyGroupListFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("StudyGroupListFragment");
	}

	@Override
	public void onAttach(Activity activity) {
		logger.debug("onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		logger.debug("onDetach");
		super.onDetach();
	}

	final void refreshList(final int type, final int fromType) {
		// Does nothing once the fragment is detached, so late callers are ignored.
		if (isAdded()) {
			// Update the LastUpdatedLabel
			refreshListView.setLastUpdatedLabel(getResources().getString(R.string.refresh_last_refresh) + new Date().toLocaleString());

			// Footer loads skip the pull-to-refresh header spinner.
			if (type != TYPE_FROM_FOOTER) {
				refreshListView.setRefreshing();
			}

			// Do work to refresh the list here.
			switch (type) {
			// Only these two types fetch; any other type, such as TYPE_INITIAL, stops after the
			// label and the spinner.
			case TYPE_FROM_HEADER:
				// A header refresh restarts paging by writing offset 0 into the shared request
				// before fetching.
				currentStartIndex = 0;
				currentRequest.setStart(currentStartIndex);

				refreshListView.setMode(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
				logger.verbose("onRefresh FROM_HEADER type=" + fromType + " mCurrentStartIndex=" + currentStartIndex);
				loadingMore = true;
				dataLoader.fetchAsync(currentRequest, createLoadCallback(type, fromType), fromType);
				// Scrolls back to the first row so the restarted list is seen from the top.
				refreshListView.getRefreshableView().setSelection(0);
				break;
			case TYPE_FROM_FOOTER:
				// Uses currentStartIndex as it stands; this method does not advance it, so the
				// next page depends on it having been updated after the previous load.
				currentRequest.setStart(currentStartIndex);
				logger.verbose("onRefresh FROM_FOOTER type=" + fromType + " mCurrentStartIndex=" + currentStartIndex);
				loadingMore = true;
				dataLoader.fetchAsync(currentRequest, createLoadCallback(type, fromType), fromType);
				break;
			}
		}
	}

	/**
	 * refreshType receives refreshList's type and type receives its fromType; both are handed to
	 * the callback.
	 */
	private DataCallback<RankListResponse> createLoadCallback(final int refreshType, final int type) {
		return new StudyGroupListLoadCallback(this, refreshType, type);
	}
}
