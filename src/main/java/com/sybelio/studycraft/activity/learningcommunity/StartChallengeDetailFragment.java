/*
 * Fills one page of the challenge pager with a team list loaded through ArticleRequestManager and
 * shown by a TipAdapter inside a pull-to-refresh layout. The page index from the arguments
 * (typeIndex) picks the sort key sent with each request, "similar" for page 0 and "rank"
 * otherwise, and sets the adapter's rank-type flag. onActivityCreated reads the arguments, wires
 * the list and fires the first refresh. Results return through onSuccess and onFailure to
 * handleSuccess and handleFailure, which use loadMode to either replace or append. pageOffset is
 * reset on refresh and recomputed after each successful load; it is the offset sent with the next
 * request.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.RankTypeParameter;
import com.sybelio.studycraft.api.Team;
import com.sybelio.studycraft.api.TeamListResponse;
import com.sybelio.studycraft.adapter.TipAdapter;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCenter.Event;
import com.sybelio.studycraft.event.EventCenter.EventSubscriber;
import com.sybelio.studycraft.view.CustomErrorInfoView.ErrorViewState;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView.LoadMoreStatus;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.sybelio.studycraft.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/*
 * 
 * 发起挑战内容Fragment
 * 
 */
@SuppressLint("ValidFragment")
public class StartChallengeDetailFragment extends Fragment implements EventSubscriber, DataCallback<TeamListResponse>, PullRefreshListener {
	private TagLogger logger = new TagLogger("StartChallengeDetailFragment");
	public static final String TYPE_INDEX_KEY = "type_index";
	private Context context = null;
	TipAdapter adapter = null;
	private int typeIndex = 0;
	/**
	 * Holds the mode (refresh or load more) of the last onRefreshAction call, not the fetchAsync
	 * load mode.
	 */
	private int loadMode = 0;
	private PullToRefrushFrameLayout refreshLayout = null;
	// 加载数据
	private ArticleRequestManager<RankTypeParameter, TeamListResponse> dataLoader = new ArticleRequestManager<RankTypeParameter, TeamListResponse>();
	/**
	 * Refresh replaces the adapter's data; load more appends to it.
	 */
	private static final int MODE_REFRESH = 1;
	private static final int MODE_LOAD_MORE = 2;
	private HashMap<String, Team> itemCache = new LinkedHashMap<String, Team>();
	/**
	 * Offset sent with the next request: 0 after a refresh starts, then the held row count plus
	 * one after each successful load.
	 */
	private int pageOffset = 0;

	/**
	 * Sort key for the request, set on every onRefreshAction from typeIndex.
	 */
	private String sortType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		ViewGroup v = (ViewGroup) inflater.inflate(R.layout.normal_pull_to_refresh_list_view, container, false);
		this.context = container.getContext();
		if (savedInstanceState != null) {
			logger.info("onCreateView savedInstanceState != null");
		}
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		logger.info("onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			logger.info("onActivityCreated savedInstanceState != null");
		}
		// Order matters. configureViews reads typeIndex before onRefreshAction picks the sort type, and
		// initRefreshView creates the refreshLayout that the response handlers use.
		configureViews(savedInstanceState);
		initRefreshView();
		// First load runs in refresh mode, with load mode 1 passed through to fetchAsync.
		onRefreshAction(MODE_REFRESH, 1);
	}

	@Override
	public void onStart() {
		logger.info("onStart");
		super.onStart();
	}

	private void initRefreshView() {
		// Uses getView, so it only works once onCreateView has returned the inflated layout.
		refreshLayout = (PullToRefrushFrameLayout) getView().findViewById(R.id.normal_pull_to_refresh_layout);
		refreshLayout.setRefreshCallback(this);
		refreshLayout.disablePull();
		refreshLayout.setOnItemClickListener(new StartChallengeListListener(this));

		adapter = new TipAdapter(getActivity());
		refreshLayout.setAdapter(adapter);
	}

	private void configureViews(Bundle savedInstanceState) {
		// Without arguments typeIndex stays 0, which means the "similar" sort.
		if (isAdded()) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				this.typeIndex = bundle.getInt(TYPE_INDEX_KEY);
			}
			// Hides the search and title parts of the shared list layout, which this page does not
			// use.
			this.getView().findViewById(R.id.normal_pull_to_refresh_search).setVisibility(View.GONE);
			this.getView().findViewById(R.id.normal_pull_to_refresh_header_title).setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onResume() {
		logger.debug("onResume");
		super.onResume();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Bundle bundle = getArguments();
		// Expects arguments to be set before attach, as ChallengeFragmentAdapter does; with no
		// bundle getInt would throw a NullPointerException.
		logger.debug("onAttach index=" + bundle.getInt(TYPE_INDEX_KEY));
		switch (bundle.getInt(TYPE_INDEX_KEY)) {
		case 0:
		default:
		}
	}

	@Override
	public void onDetach() {
		logger.debug("onDetach");
		super.onDetach();
		switch (typeIndex) {
		case 0:
		default:
		}
	}

	@Override
	public void onEvent(Event event) {
	}

	public void handleSuccess(TeamListResponse result) {
		// A null response only shows the error state and stops here, leaving the list and
		// pageOffset unchanged.
		if (result == null) {
			refreshLayout.setErrorState(ErrorViewState.ERROR);
			return;
		}
		refreshLayout.onRefreshComplete();
		// Any page but 0 sets the adapter's rank-type flag.
		boolean selectTask = typeIndex == 0 ? false : true;
		adapter.setRankType(selectTask);
		List<Team> removeList;
		// Load more appends the page, and the footer returns to its click-to-load state.
		if (loadMode == MODE_LOAD_MORE) {
			adapter.addData(result.getTeams());
			refreshLayout.setLoadMoreStatus(LoadMoreStatus.enLoadMoreStatusClick);
		} else {
			removeList = new ArrayList<Team>();
			List<Team> list = result.getTeams();
			// An empty response with nothing displayed shows "暂无信息" and returns early. If older
			// rows exist, the empty or null list still goes on to setData.
			if ((list == null || list.size() == 0) && (adapter.getData() == null || adapter.getData().size() == 0)) {
				refreshLayout.setLoadMoreStatus(LoadMoreStatus.enLoadMoreStatusClick);
				refreshLayout.setErrorStateWithMessage(ErrorViewState.ERROR, "暂无信息");
				return;
			}

			adapter.setData(list);
		}
		// Example: with 20 rows held, pageOffset becomes 21, and the next load-more request sends
		// 21.
		pageOffset = adapter.getData().size() + 1;
		refreshLayout.setLoadMoreStatus(LoadMoreStatus.enLoadMoreStatusClick);
		refreshLayout.setErrorState(ErrorViewState.SUCCESS);
		adapter.notifyDataSetChanged();

	}

	public void handleFailure(TeamListResponse result) { // 请求错误
		refreshLayout.onRefreshComplete();

		String failureMessage = null;
		// Only the error code is mapped, to three string resources; other codes leave the message
		// null.
		if (result != null) {
			if (result.getErrorCode() == 1003) {
				failureMessage = getString(R.string.error_no_network);
			} else if (result.getErrorCode() == 1001) {
				failureMessage = getString(R.string.error_network_connect);
			} else if (result.getErrorCode() == 2002) {
				failureMessage = getString(R.string.error_data_parse);
			}
			// With no rows the failure fills the error view; with rows shown it becomes a toast,
			// and only when a message was found.
			if (adapter.getData() == null || adapter.getData().size() == 0) {
				refreshLayout.setErrorStateWithMessage(ErrorViewState.ERROR, failureMessage);
			} else {
				if (!StringUtils.isEmpty(failureMessage)) {
					ToastHelper.showShortToast(failureMessage).show();
				}
			}
		} else {
			// A null result shows an error view with no message and a "暂时没有信息" toast.
			refreshLayout.setErrorStateWithMessage(ErrorViewState.ERROR, null);
			ToastHelper.showShortToast("暂时没有信息").show();
		}

	}

	@Override
	public void onRefreshAction(int mode, int loadmode) {
		loadMode = mode;
		// Only a refresh resets the offset; load more keeps the value from the last successful
		// load.
		if (mode == MODE_REFRESH) {
			pageOffset = 0;
		}

		// Page 0 asks for "similar", every other page for "rank".
		if (typeIndex == 0) {
			sortType = "similar";
		} else {
			sortType = "rank";
		}

		// The caller's load mode goes to fetchAsync unchanged; only the mode is kept in loadMode.
		dataLoader.fetchAsync(new RankTypeParameter(pageOffset, sortType), this, loadmode);
	}

	@Override
	public void onFailure(TeamListResponse result) {
		handleFailure(result);
	}

	@Override
	public void onSuccess(TeamListResponse result) {
		handleSuccess(result);
	}
}
