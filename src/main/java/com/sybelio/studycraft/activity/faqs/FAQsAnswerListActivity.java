/*
 * Shows a question and its answers, loading further pages by item offset through a load-more
 * footer. onCreate sets up the header, the list and a hidden publish bar, then onRefreshAction
 * sends an AnswerListRequest. The result comes back through onSuccess/onFailure into
 * onListSuccess/onListFailure. The requestMode and requestType fields carry each call's mode to
 * its callback, and the first load chains a second refresh. Once a question arrives, the publish
 * bar is shown only to users who did not ask it, and only while it is unresolved.
 */
package com.sybelio.studycraft.activity.faqs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.MainActivity;
import com.sybelio.studycraft.adapter.FollowUpAdapter;
import com.sybelio.studycraft.api.AnswerListRequest;
import com.sybelio.studycraft.api.AnswerListWithQuestion;
import com.sybelio.studycraft.api.QuestionListData;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CommonPublishView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.sybelio.studycraft.view.FAQsAnswerDetailAttentionView;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

/**
 * 问题的回答列表页,可选的底部发布栏
 *
 */
public class FAQsAnswerListActivity extends BaseActivity implements EventCenter.EventSubscriber, DataCallback,
		PullRefreshListener {

	public static final String QUESTION_ID_EXTRA = "question_id";

	public static final String IS_PARTTIME_EXTRA = "key_is_parttime";

	public static final String AUTO_TYPES_EXTRA = "key_auto_types";

	public static final int REFRESH_REQUEST = 1;

	public static final int LOAD_MORE_REQUEST = 2;

	private Class<?> returnClass;

	private CommonPublishView publishView;

	FollowUpAdapter adapter;

	private FAQsAnswerDetailAttentionView attentionView = null;

	QuestionListData.Question question;

	private PullToRefrushFrameLayout pullLayout = null;

	private CommonHeaderView headerView = null;

	private String title = "";

	String userId;

	/**
	 * Offset of the next request: 0 on refresh and the current item count on load-more.
	 */
	private int pageOffset = 0;

	private ArticleRequestManager<AnswerListRequest, AnswerListWithQuestion> loader = new ArticleRequestManager<AnswerListRequest, AnswerListWithQuestion>();

	private boolean hasPendingLoad = false;

	String nextCursor = "";

	String questionId = "";

	boolean isClosed = false;

	private int requestType = 0;

	/**
	 * Read by onListSuccess to choose between replacing and appending items.
	 */
	private int requestMode = REFRESH_REQUEST;

	boolean isParttime = false;

	String autoTypes = "";

	@Override
	public void onSuccess(Object data) {
		onListSuccess((AnswerListWithQuestion) data);
	}

	@Override
	public void onFailure(Object data) {
		onListFailure((AnswerListWithQuestion) data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.faqs_answer_list_activity);

		isParttime = getIntent().getBooleanExtra(IS_PARTTIME_EXTRA, false);
		autoTypes = getIntent().getStringExtra(AUTO_TYPES_EXTRA);
		questionId = getIntent().getStringExtra(QUESTION_ID_EXTRA);
		returnClass = (Class<?>) getIntent().getSerializableExtra("fragment_open_type");
		// initPullLayout creates the adapter, so it must run before the first request is sent.
		initTitleBar();

		initPullLayout();

		nextRequestCode();
		// Read before the first request is sent, so the response handler can compare it with the
		// creator's id.
		userId = PreferenceUtils.getString("shared_preferences_set", "user_id", "");
		// requestType 2 marks the first load, which both callbacks follow with a second refresh of
		// type 1.
		onRefreshAction(REFRESH_REQUEST, 2);
		registerEvents();
	}

	/**
	 * 初始化底部发布栏
	 */
	private void nextRequestCode() {
		// The publish bar starts hidden until updateQuestionView decides whether to show it.
		publishView = (CommonPublishView) findViewById(R.id.faqs_answer_activity__publish_bottom);
		publishView.setVisibility(View.GONE);
		View closeLayout = findViewById(R.id.faqs_public_answer_close_layout);
		closeLayout.setOnClickListener(new AnswerListOpenDetailListener(this));
	}

	private void updateQuestionView() {
		title = question.getCreator().getNickName() + "的问题";
		isClosed = question.isResolved();

		// 已解决或本人提问时不显示发布栏
		if (isClosed || userId.equals(question.getCreator().getUserId())) {
			publishView.setVisibility(View.GONE);
		} else {
			publishView.setVisibility(View.VISIBLE);
		}
		attentionView.setVisibility(View.VISIBLE);

		headerView.setCenterTitle("" + title);

		// 更新关注状态
		attentionView.bindData(question);
		adapter.setQuestion(question);
	}

	private void initPullLayout() {
		pullLayout = (PullToRefrushFrameLayout) findViewById(R.id.normal_pull_to_refresh_layout);

		// 初始化头部
		initAttentionView();
		resetPullLayout();

		pullLayout.setRefreshCallback(this);
		pullLayout.setOnItemClickListener(new AnswerListItemClickListener(this));
		adapter = new FollowUpAdapter(this);
		pullLayout.setAdapter(adapter);
	}

	private void initTitleBar() {
		headerView = (CommonHeaderView) findViewById(R.id.faqs_answer_activity_header_title);
		headerView.setCenterTitle("" + title);
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
		headerView.setLeftText(getResources().getString(R.string.normal_back));
		headerView.setCenterIcon(0);
		headerView.setOnHeaderClickListener(new AnswerListHeaderListener(this));
	}

	private void initAttentionView() {
		attentionView = (FAQsAnswerDetailAttentionView) LayoutInflater.from(this).inflate(R.layout.faqs_home_item,
				null);
		attentionView.setVisibility(View.GONE);
		LinearLayout topLayout = new LinearLayout(this);
		topLayout.addView(attentionView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		attentionView.setBottomVisibility(View.GONE);
		attentionView.setClickable(true);
		attentionView.setBackgroundColor(getResources().getColor(R.color.white));
		pullLayout.addHeaderView(topLayout);
	}

	/** 在pull layout中加入Loadmore footer */
	private void resetPullLayout() {
		pullLayout.addLoadMoreFooter();
	}

	@Override
	public void onRefreshAction(int mode, int requestType) {
		this.requestType = requestType;
		this.requestMode = mode;
		switch (mode) {
		case REFRESH_REQUEST:
			// A refresh always restarts at offset 0. A load-more uses the adapter's item count, so
			// 20 loaded answers request offset 20, and a null item list requests offset 0. Other
			// modes send nothing, though both fields are still updated.
			pageOffset = 0;
			pullLayout.setPullDirection(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
			loader.fetchAsync(new AnswerListRequest(pageOffset, questionId), this, requestType);
			break;
		case LOAD_MORE_REQUEST:
			if (adapter.getItems() == null) {
				pageOffset = 0;
			} else {
				pageOffset = adapter.getItems().size();
			}
			loader.fetchAsync(new AnswerListRequest(pageOffset, questionId), this, requestType);
			break;
		default:
			break;
		}

	}

	public void onListSuccess(AnswerListWithQuestion response) {
		if (isFinishing()) {
			return;
		}
		pullLayout.completeRefresh();

		if (requestMode == REFRESH_REQUEST) {
			if (requestType == 2) {
				// On the first load, a response with no answers and no question shows the loading
				// state and ends after the chained refresh. Otherwise the chained refresh is sent
				// and this response is still rendered. The chained call switches requestType to 1,
				// so its own response renders directly.
				if ((response.getAnswers() == null || response.getAnswers().size() == 0) && response.getQuestion() == null) {
					pullLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
				}

				onRefreshAction(REFRESH_REQUEST, 1);
				if ((response.getAnswers() == null || response.getAnswers().size() == 0) && response.getQuestion() == null) {
					return;
				}
			}

			adapter.setItems(response.getAnswers());
			// nextCursor takes the server's my-answer id on a refresh and on each non-empty page.
			nextCursor = response.getMyAnswerId();
		} else if (requestMode == LOAD_MORE_REQUEST) {
			// An empty page hides the load-more footer, shows a toast and leaves the list
			// untouched. A non-empty page is appended in place to the adapter's existing list, so
			// getItems() must be non-null here.
			if (response.getAnswers() == null || response.getAnswers().size() == 0) {
				ToastUtil.showShortToast("暂无更多数据").show();
				pullLayout.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusHide);
				return;
			} else {
				adapter.getItems().addAll(response.getAnswers());
				nextCursor = response.getMyAnswerId();
			}
		}

		pullLayout.setErrorType(CustomErrorInfoView.ViewState.SUCCESS);
		adapter.notifyDataSetChanged();

		// The question card is updated after the list; a null question leaves it unchanged.
		question = response.getQuestion();
		if (question != null) {
			updateQuestionView();
		}
	}

	public void onListFailure(AnswerListWithQuestion response) {
		if (isFinishing()) {
			return;
		}
		pullLayout.completeRefresh();

		// A first-load failure retries with a refresh. Later failures show the server message or a
		// code-mapped string, as an error view when the list is empty or as a toast otherwise.
		if (requestType == 2) {
			if (adapter.getItems().size() == 0) {
				pullLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
			}
			onRefreshAction(REFRESH_REQUEST, 1);
		} else {
			String errorMessage = null;
			if (response != null) {
				if (StringUtils.isEmpty(response.getErrorMessage())) {
					// With no server message, codes other than 1003, 1001 and 2002 leave the
					// message null.
					if (response.getCode() == 1003) {
						errorMessage = getString(R.string.error_no_network);
					} else if (response.getCode() == 1001) {
						errorMessage = getString(R.string.error_network_connect);
					} else if (response.getCode() == 2002) {
						errorMessage = getString(R.string.error_data_parse);
					}
				} else {
					errorMessage = response.getErrorMessage();
				}
			}

			if (adapter.getItems().size() == 0) {
				pullLayout.setErrorInfo(CustomErrorInfoView.ViewState.ERROR, errorMessage);
			} else if (!StringUtils.isEmpty(errorMessage)) {
				ToastUtil.showShortToast(errorMessage).show();
			}
		}

	}

	private void registerEvents() {
		// Both codes lead to onEvent, which refreshes from offset 0.
		EventCenter.subscribe(EventCodes.FAQ_QUESTION_OR_ANSWER_PUBLISHED, this);
		EventCenter.subscribe(1033, this);
	}

	private void unregisterEvents() {
		EventCenter.unsubscribe(EventCodes.FAQ_QUESTION_OR_ANSWER_PUBLISHED, this);
		EventCenter.unsubscribe(1033, this);
	}

	@Override
	public void onEvent(EventCenter.Event event) {
		onRefreshAction(REFRESH_REQUEST, 1);
	}

	@Override
	public void finish() {
		// Reopens MainActivity with the return class when one was passed in.
		if (returnClass != null) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("fragment_open_type", returnClass);
			startActivity(intent);
		}
		super.finish();
	}

	/**
	 * Saves nothing, and super is not called, so this screen writes no instance state.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onDestroy() {
		unregisterEvents();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics and push sessions follow the activity's resume and pause.
		com.umeng.analytics.MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
}
