/*
 * Lets the user search study teams and shows the matches in a paged pull-to-refresh list, with row
 * taps handed to a StartChallengeListListener. onActivityCreated builds the views and runs search
 * with SEARCH_ALL_TAG, which lists every team. search stores a fresh SearchRequest and restarts
 * loading. loadData then sets that same request's start index for each page and hands it to an
 * ArticleRequestManager, and createCallback's callback passes rows to the adapter, advances
 * currentStartIndex and sets the error view and footer. Typed keywords go through doSearch, which
 * sends one request first and calls search only when it succeeds.
 */
package com.sybelio.studycraft.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;
import com.sybelio.studycraft.R;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.SearchRequest;
import com.sybelio.studycraft.api.TeamListResponse;
import com.sybelio.studycraft.activity.learningcommunity.StartChallengeListListener;
import com.sybelio.studycraft.adapter.TipAdapter;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.yr.pulltorefresh.library.PullToRefreshBase;
import com.yr.pulltorefresh.library.PullToRefreshListView;

import java.util.Date;

/**
 * 搜索团队列表页
 * 
 */
public class SearchChallengeListFragment extends Fragment {

	public static final String EXTRA_IS_SEARCH = "is_search";

	EditText searchEdit;
	// 调试信息
	TagLogger logger = new TagLogger("StudyGroupListFragment");
	/**
	 * Taken from the container in onCreateView and used to build the adapters and the footer.
	 */
	private Context context = null;
	ArrayAdapter<String> tipAdapter = null;
	TipAdapter adapter = null;
	PullToRefreshListView listView = null;
	private ListView tipListView = null;
	View tipLayout = null;
	CustomErrorInfoView errorView = null;
	/**
	 * Offset of the next page. A pull refresh resets it to 0 and each successful page adds its
	 * team count.
	 */
	int currentStartIndex = 0;
	
	/**
	 * Shared by every page fetch and null until the first search, so loadData must not run before
	 * search has set it.
	 */
	private SearchRequest request = null;

	/**
	 * Sentinel meaning all teams: search turns it into the empty keyword. An empty string passed
	 * to search directly is ignored instead.
	 */
	private static final String SEARCH_ALL_TAG = "search_all_study_group";

	private ArticleRequestManager<SearchRequest, TeamListResponse> pageLoader = new ArticleRequestManager<SearchRequest, TeamListResponse>();

	/**
	 * 下拉刷新
	 */
	public static final int TYPE_PULL_REFRESH = 2;
	/**
	 * 加载更多
	 */
	public static final int TYPE_LOAD_MORE = 3;

	CustomFooterLoadMoreView footerView = null;
	/**
	 * Set to true when loadData starts a fetch and cleared at the end of either callback, unless
	 * the fragment is no longer added by then.
	 */
	boolean loading = false;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		logger.info("onCreateView");
		ViewGroup contentView = (ViewGroup) inflater.inflate(
				R.layout.normal_pull_to_refresh_list_view, container, false);
		// Reads the context from container, so this fragment needs a non-null container.
		this.context = container.getContext();
		if (savedInstanceState != null) {
			logger.info("onCreateView savedInstanceState != null");
		}

		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		logger.info("onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			logger.info("onActivityCreated savedInstanceState != null");
		}
		// initViews assigns errorView, so it must run before the state is set below. The first
		// search then lists every team.
		initViews(savedInstanceState);
		errorView.setState(CustomErrorInfoView.ErrorViewState.LOADING);
		
		search(SEARCH_ALL_TAG);
	}

	@Override
	public void onStart() {
		logger.info("onStart");
		super.onStart();
	}

	/**
	 * Left empty without calling super, so nothing is written into the bundle.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	private void initViews(Bundle savedInstanceState) {

		// Does nothing when the fragment is not attached, since getView and the resources would
		// not be usable.
		if (!isAdded()) {
			return;
		}

		// The search bar is hidden while the views are wired and shown again at the end of this
		// method.
		getView().findViewById(R.id.normal_pull_to_refresh_search).setVisibility(View.GONE);

		getView().findViewById(R.id.common_header_left_button).setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().finish();
					}
				});
		
		
		getView().findViewById(R.id.common_header_right_button).setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//提交
						doSearch();
					}
				});

		adapter = new TipAdapter(context);

		listView = (PullToRefreshListView) getView()
				.findViewById(R.id.pull_to_refresh_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new StartChallengeListListener(this));
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullFromStart(PullToRefreshBase<ListView> refreshView) {
				// Pulling from the start restarts at offset 0 with the current keyword; pulling
				// from the end fetches the next page.
				loadData(TYPE_PULL_REFRESH, TYPE_PULL_REFRESH);
			}

			@Override
			public void onPullFromEnd(PullToRefreshBase<ListView> refreshView) {
				// A pull from the end means load more. Each type number is also passed as the
				// direction type.
				loadData(TYPE_LOAD_MORE, TYPE_LOAD_MORE);
			}

		});
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
			}

		});
		// initFooter reads listView, so it must follow the lookup above.
		initFooter();
		errorView = (CustomErrorInfoView) getView().findViewById(
				R.id.pull_to_refresh_error_view);
		errorView
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A retry lists every team rather than repeating the last keyword.
						search(SEARCH_ALL_TAG);
					}
				});

		tipListView = (ListView) getView().findViewById(R.id.tip_listview);
		tipLayout = getView().findViewById(R.id.tip_listview_layout);

		searchEdit = (EditText) getView().findViewById(
				R.id.normal_pull_to_refresh_search_edit);
		searchEdit.setHint("输入关键字");
		

		getView().findViewById(R.id.normal_pull_to_refresh_search).setBackgroundColor(
				getResources().getColor(R.color.normal_green_color));
 
		searchEdit.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tipLayout.setVisibility(View.GONE);
			}
		});

		searchEdit
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the IME search action is consumed; other actions return false so
						// default handling still runs.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							doSearch();
							return true;
						}
						return false;
					}
				});
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		TextView viewSearch = (TextView) getView().findViewById(
				R.id.normal_pull_to_refresh_search_button);
		viewSearch.setVisibility(View.VISIBLE);
		viewSearch.setTextColor(getResources().getColor(R.color.white));
		viewSearch
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doSearch();
					}
				});

		tipAdapter = new ArrayAdapter<String>(context,
				R.layout.tip_list_adapter);
		tipListView.setAdapter(tipAdapter);
		tipListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tip runs search directly and skips doSearch's first request.
				String item = tipAdapter.getItem(position).toString();
				search(item);
			}
		});
		searchEdit.requestFocus();
		getView().findViewById(R.id.normal_pull_to_refresh_header_title)
				.setVisibility(View.GONE);
		getView().findViewById(R.id.normal_pull_to_refresh_search).setVisibility(
				View.VISIBLE);
	}

	/**
	 * Adds a footer whose tap loads the next page; it starts hidden.
	 */
	private void initFooter() {
		footerView = (CustomFooterLoadMoreView) LayoutInflater.from(context)
				.inflate(R.layout.custom_footer_load_more_layout, null);
		ListView lv = listView.getRefreshableView();
		lv.addFooterView(footerView);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData(TYPE_LOAD_MORE, TYPE_LOAD_MORE);
			}
		});
		footerView.setStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusHide);
	}

	/**
	 * Reads the typed keyword; an empty keyword does nothing. It sends one SearchRequest at offset
	 * 0 and, only on success, calls search, which fetches the first page again through the page
	 * loader. The first response itself is not read, and a failure shows LOAD_ERROR if the
	 * fragment is still added.
	 */
	protected void doSearch() {
		String keyword = searchEdit.getText().toString();
		if (!StringUtils.isEmpty(keyword)) {
			ApiRequestHelper.sendRequest(new SearchRequest(0, keyword), new ApiCallback() {
						@Override
						public void onFailure(int errorCode,
								String errorMessage) {
							if (!isAdded()) {
								return;
							}
							errorView.setVisibility(View.VISIBLE);
							errorView.setState(CustomErrorInfoView.ErrorViewState.LOAD_ERROR);
						}

						@Override
						public void onSuccess(Response result) {
							// The teams found are listed (and can be challenged) through search.
							search(keyword);
						}
					});
		}
	}

	/**
	 * A non-empty keyword replaces the request with a new one at offset 0 and clears the rows
	 * before the pull-refresh load. For example, SEARCH_ALL_TAG becomes the keyword "" and lists
	 * everything. Tips and keyboard are hidden whether or not a search ran.
	 */
	protected void search(String keyword) {
		if (!StringUtils.isEmpty(keyword)) {

			if (keyword.equals(SEARCH_ALL_TAG)) {
				keyword = "";
			}
			
			request = new SearchRequest(0, keyword);
			// A new search lists only its own teams (each page is added to the rows listed).
			adapter.setData(null);

			// Direction type 1 goes only to the page loader; loadData's switch looks at the first
			// argument.
			loadData(TYPE_PULL_REFRESH, 1);
		}
		tipLayout.setVisibility(View.GONE);
		toggleKeyboard(false);
	}

	/**
	 * true forces the soft keyboard open; false hides it using the search field's window token.
	 */
	public void toggleKeyboard(boolean open) {

		if (open) {
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
					.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
		} else {
			// 隐藏软键盘
			((InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					searchEdit.getWindowToken(), 0);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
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

	/**
	 * A load-more keeps the current keyword and asks for the page at currentStartIndex. A pull
	 * refresh resets the offset to 0 and clears the rows first. Any other type only updates the
	 * label and spinner.
	 */
	final void loadData(int type, int directionType) {
		if (!isAdded()) {
			return;
		}

		listView.setLastUpdatedLabel(getResources().getString(R.string.refresh_last_refresh)
				+ new Date().toLocaleString());

		if (type != TYPE_LOAD_MORE) {
			listView.setRefreshing();
		}

		switch (type) {
		case TYPE_LOAD_MORE:

			// The shared request is changed in place, so the keyword from the last search carries
			// across pages.
			request.setStartIndex(currentStartIndex);

			logger.verbose("onRefresh FROM_FOOTER type=" + directionType
					+ " mCurrentStartIndex=" + currentStartIndex);
			loading = true;
			pageLoader.fetchAsync(request, createCallback(type,
					directionType), directionType);
			break;
		case TYPE_PULL_REFRESH:
			currentStartIndex = 0;
			adapter.setData(null);
			request.setStartIndex(currentStartIndex);
			// After a refresh the list accepts pulls only from the start.
			listView.setMode(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
			logger.verbose("onRefresh FROM_HEADER type=" + directionType
					+ " mCurrentStartIndex=" + currentStartIndex);
			loading = true;
			pageLoader.fetchAsync(request, createCallback(type,
					directionType), directionType);

			// Scrolls to the first row, since the list restarts from offset 0.
			ListView lv = listView.getRefreshableView();
			lv.setSelection(0);
			break;
		default:
			break;
		}
	}

	/**
	 * Each callback keeps the type and direction of the load that created it.
	 */
	private DataCallback<TeamListResponse> createCallback(final int type,
			final int directionType) {
		return new DataCallback<TeamListResponse>() {
			@Override
			public void onFailure(TeamListResponse response) {
				if (!isAdded()) {
					return;
				}
				// Either condition is enough here: offset 0, or no rows yet, shows LOAD_ERROR.
				// With rows listed beyond offset 0, a failed load-more marks the footer complete.
				if (currentStartIndex == 0
						|| (adapter == null || adapter.isEmpty())) {
					errorView.setVisibility(View.VISIBLE);
					errorView
							.setState(CustomErrorInfoView.ErrorViewState.LOAD_ERROR);
				} else {
					errorView.setVisibility(View.GONE);
					
					if (type == TYPE_LOAD_MORE) {
						footerView
							.setStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusComplete);
					}
				}
				loading = false;
			}

			@Override
			public void onSuccess(TeamListResponse result) {

				if (!isAdded()) {
					return;
				}

				// NO_DATA appears only on a first page that is empty while the adapter is also
				// empty.
				if (currentStartIndex == 0
						&& (result == null || result.getTeams() == null || result
								.getTeams().size() == 0)
						&& (adapter == null || adapter.isEmpty())) {
					errorView.setVisibility(View.VISIBLE);
					errorView.setState(CustomErrorInfoView.ErrorViewState.NO_DATA);
				} else {
					errorView.setVisibility(View.GONE);
				}

				if (result != null && result.getTeams() != null) {
					adapter.updateData(result.getTeams());
					adapter.notifyDataSetChanged();
					// For example, offset 20 plus 15 teams gives 35 for the next load-more.
					currentStartIndex = currentStartIndex + result.getTeams().size();
				}
				
				// The footer is hidden after every success.
				footerView.setStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusHide);
				
				loading = false;
			}
		};
	}

	@Override
	public void onResume() {
		super.onResume();
		// Marks the start of this page for Umeng analytics; onPause marks its end.
		com.umeng.analytics.MobclickAgent.onPageStart("SearchChallengeListFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("SearchChallengeListFragment");
	}
}
