/*
 * Searches classes by a typed keyword and shows the matches in a pull-to-refresh list that pages
 * by item offset. onCreate wires the views and then fires a reload. The search button, the
 * keyboard's search action and a tap on the error view start later reloads, and the footer asks
 * for the next page. Every request goes out through onRefreshAction with a sequence number, and
 * callbackFor forwards a reply only if no newer request has been made since. handleSearchResult
 * then replaces the list for a reload or appends for a load-more, while handleSearchError shows
 * the message in the error view, or as a toast when items are already listed.
 */
package com.sybelio.studycraft.activity.classes;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.ClassSearchAdapter;
import com.sybelio.studycraft.api.ClassSearchResponse;
import com.sybelio.studycraft.api.ClazzInfoResult.ClazzInfo;
import com.sybelio.studycraft.api.KeywordRequest;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomErrorInfoView.ViewState;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView.LoadMoreStatus;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;
import com.yr.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SearchClassActivity extends BaseActivity implements View.OnClickListener, DataCallback, PullRefreshListener {

	TagLogger log = new TagLogger("SearchClassActivity");

	ClassSearchAdapter adapter;

	PullToRefreshListView listView = null;
	/** 当前请求的数据的开端 */
	private int startIndex = 0;
	CustomErrorInfoView errorView = null;

	/**
	 * Load kinds passed to onRefreshAction; any other value sends no request.
	 */
	private static final int DISCOVER_REQUEST_TYPE_RELOAD = 1;
	private static final int DISCOVER_REQUEST_TYPE_LOAD_MORE = 2;

	/**
	 * Only the type of the most recent request is kept. handleSearchResult reads it to choose
	 * between replacing and appending, and replies to earlier requests are dropped.
	 */
	private int currentType = DISCOVER_REQUEST_TYPE_RELOAD;
	/**
	 * Incremented for each request in onRefreshAction; a callback whose captured number no longer
	 * equals it has been overtaken and is ignored.
	 */
	private int requestSeq = 0;
	/** Keyword of the last reload; load-more pages with it. */
	private String searchKey = "";

	/**
	 * Wraps the activity's own callbacks for a single request. Example: a reload takes seq 3 and a
	 * load-more then takes seq 4, so a late reply to 3 is dropped and cannot replace the list that
	 * the load-more is extending.
	 */
	private DataCallback callbackFor(final int seq) {
		return new DataCallback() {
			@Override
			public void onSuccess(Object data) {
				if (seq == requestSeq) SearchClassActivity.this.onSuccess(data);
			}

			@Override
			public void onFailure(Object data) {
				if (seq == requestSeq) SearchClassActivity.this.onFailure(data);
			}
		};
	}
	@Override
	public void onFailure(Object data) {
		handleSearchError((ClassSearchResponse) data);
	}

	@Override
	public void onSuccess(Object data) {
		handleSearchResult((ClassSearchResponse) data);
	}

	private EditText searchEdit;
	private TextView searchButton;
	private ArticleRequestManager<KeywordRequest, ClassSearchResponse> requestPresenter = new ArticleRequestManager<KeywordRequest, ClassSearchResponse>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_add_class_search_list_view);
		initViews();
		// Must run after initViews, because the first reload reads searchEdit and its reply
		// touches errorView and teacherRecommendView. This first reload bypasses performSearch, so
		// it is sent even with an empty keyword.
		nextRequestCode();
	}

	private void nextRequestCode() {
		// listView is set here, before onRefreshAction is first called; while it is null
		// onRefreshAction does nothing.
		listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		initFooterView();
		
		listView.setOnRefreshListener(new SearchClassRefreshListener(this));
		listView.setOnLastItemVisibleListener(new SearchClassLoadMoreListener(this));
		listView.setOnItemClickListener(new SearchClassItemClickListener(this));
		adapter = new ClassSearchAdapter(this, true);
		listView.setAdapter(adapter);
		onRefreshAction(DISCOVER_REQUEST_TYPE_RELOAD, 1);
	}

	private void initViews() {
		teacherRecommendView = (TextView) this.findViewById(R.id.text_teacher_recommend);
		errorView = (CustomErrorInfoView) findViewById(R.id.pull_to_refresh_error_view);
		errorView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				performSearch();
			}
		});
		findViewById(R.id.search_student_back_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		searchEdit = (EditText) this.findViewById(R.id.student_search_edit);
		searchEdit.setHint("输入班号/老师ID搜索");
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					performSearch();
					return true;
				}
				return false;
			}
		});
		searchButton = (TextView) this.findViewById(R.id.student_search_button);
		searchButton.setOnClickListener(this);
		// Marks the next reload reply as the first one, which handleSearchResult treats
		// differently for the recommendation label and for the empty case.
		firstLoad = true;
	}

	private boolean firstLoad;
	private TextView teacherRecommendView;
	
	CustomFooterLoadMoreView footerView;

	private void initFooterView() {
		//设置加载更多
		footerView = (CustomFooterLoadMoreView) LayoutInflater.from(this).inflate(R.layout.custom_footer_load_more_layout, null);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The footer click is the load-more trigger wired here; it always passes request
				// code 1.
				onRefreshAction(DISCOVER_REQUEST_TYPE_LOAD_MORE, 1);
			}
		});
		footerView.setLoadMoreStatus(LoadMoreStatus.enLoadMoreStatusHide);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.student_search_button:
			performSearch();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		default:
			break;
		}
	}

	final void performSearch() {
		// An empty keyword only shows a toast and sends nothing, so reloads started from here
		// always carry text.
		if (StringUtils.isEmpty(searchEdit.getText().toString())) {
			ToastUtil.showShortToast("请输入关键字").show();
		} else {
			// The loading state set here lasts until a reply handler sets the error view to
			// another state.
			errorView.setState(ViewState.LOADING);
			onRefreshAction(DISCOVER_REQUEST_TYPE_RELOAD, 1);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	public void onRefreshAction(int loadType, int requestCode) {
		if (listView != null) {
			// Load-more does not start the header refresh animation.
			if (loadType != DISCOVER_REQUEST_TYPE_LOAD_MORE) {
				listView.setRefreshing();
			}
			// Recorded before sending so the reply is handled as this kind; seq is the number
			// callbackFor checks.
			currentType = loadType;
			final int seq = ++requestSeq;
			switch (loadType) {
			case DISCOVER_REQUEST_TYPE_RELOAD:
				// A reload always starts from offset 0 and stores the current text as searchKey,
				// so later pages keep that keyword even if the field is edited in between.
				startIndex = 0;
				listView.setMode(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
				log.info("FROM_HEADER mCurrentStartIndex=" + startIndex + " key=" + searchEdit.getText().toString());
				searchKey = searchEdit.getText().toString();
				requestPresenter.fetchAsync(new KeywordRequest(startIndex, searchKey), callbackFor(seq), requestCode);
				break;
			case DISCOVER_REQUEST_TYPE_LOAD_MORE:
				// The next page starts at the number of items already listed: with 20 items shown,
				// the request asks from offset 20. The log prints the field's current text, but
				// the request uses searchKey.
				if (adapter.getItems() == null) {
					startIndex = 0;
				} else {
					startIndex = adapter.getItems().size();
				}
				log.info("FROM_FOOTER mCurrentStartIndex=" + startIndex + " key=" + searchEdit.getText().toString());
				requestPresenter.fetchAsync(new KeywordRequest(startIndex, searchKey), callbackFor(seq), requestCode);
				break;

			default:
				break;
			}
		}
	}

	public void handleSearchResult(ClassSearchResponse result) {
		// Replies that arrive while the activity is finishing are ignored.
		if (isFinishing()) {
			return;
		}
		// A null reply only makes the footer clickable again and leaves the list as it was.
		if (result == null) {
			footerView.setLoadMoreStatus(LoadMoreStatus.enLoadMoreStatusClick);
			return;
		}
		listView.onRefreshComplete();
		if (currentType == DISCOVER_REQUEST_TYPE_RELOAD) {
			List<ClazzInfo> datas = new ArrayList<ClazzInfo>();
			datas = result.getClazzes();

			// An empty reload clears the earlier items from the adapter.
			if (datas == null || datas.size() == 0) {
				adapter.setItems(new ArrayList<ClazzInfo>());
				adapter.notifyDataSetChanged();
				footerView.setLoadMoreStatus(LoadMoreStatus.enLoadMoreStatusClick);

				// On the very first reload an empty result shows the plain success state instead
				// of the "no results" message with the keyword.
				if (firstLoad) {
					errorView.setState(ViewState.SUCCESS);
				} else {
					errorView.setState(ViewState.ERROR, "", "没有找到“" + searchEdit.getText().toString() + "’’相关结果");
					errorView.setButtonVisible(false, "");
					errorView.setImageVisible(false);
				}

				teacherRecommendView.setVisibility(View.GONE);
				firstLoad = false;
				return;
			}

			// The recommendation label is visible only when the first reload has items; later
			// searches hide it.
			if (firstLoad) {
				teacherRecommendView.setVisibility(View.VISIBLE);
			} else {
				teacherRecommendView.setVisibility(View.GONE);
			}

			adapter.setItems(datas);
			firstLoad = false;
		} else if (currentType == DISCOVER_REQUEST_TYPE_LOAD_MORE){
			// An empty page is taken as the end of the results: a toast says so and the listed
			// items stay.
			if (result.getClazzes() == null || result.getClazzes().size() == 0) {
				footerView.setLoadMoreStatus(LoadMoreStatus.enLoadMoreStatusClick);
				ToastUtil.showShortToast("暂无更多数据").show();
				return;
			} 
			adapter.addItems(result.getClazzes());
			footerView.setLoadMoreStatus(LoadMoreStatus.enLoadMoreStatusClick);
		}
		// Both kinds of success end here: footer clickable, error view in its success state, list
		// redrawn.
		footerView.setLoadMoreStatus(LoadMoreStatus.enLoadMoreStatusClick);
		errorView.setState(ViewState.SUCCESS);
		adapter.notifyDataSetChanged();
	}

	public void handleSearchError(ClassSearchResponse error) {
		if (isFinishing()) {
			return;
		}
		teacherRecommendView.setVisibility(View.GONE);
		footerView.setLoadMoreStatus(LoadMoreStatus.enLoadMoreStatusClick);

		listView.onRefreshComplete();
		String errorMessage = null;

		if (error != null) {
			// The server's message wins; without it, codes 1003, 1001 and 2002 map to string
			// resources and any other code leaves the message null.
			if (StringUtils.isEmpty(error.getErrorMessage())) {
				if (error.getErrorCode() == 1003) {
					errorMessage = getString(R.string.error_no_network);
				} else if (error.getErrorCode() == 1001) {
					errorMessage = getString(R.string.error_network_connect);
				} else if (error.getErrorCode() == 2002) {
					errorMessage = getString(R.string.error_data_parse);
				}
			} else {
				errorMessage = error.getErrorMessage();
			}
		}
		// With nothing listed the error fills the error view; with items already shown they stay
		// and the message, if any, appears as a toast.
		if ((adapter.getItems() == null) || (adapter.getItems().size() == 0)) {
			errorView.setState(ViewState.ERROR, errorMessage);
			return;
		}
		if (!StringUtils.isEmpty(errorMessage))
			ToastUtil.showShortToast(errorMessage).show();
		return;
	}
}
