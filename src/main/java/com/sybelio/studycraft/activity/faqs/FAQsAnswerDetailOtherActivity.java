/*
 * Shows another user's answer to a question as a list, under a header card showing the question,
 * with pages fetched through an ArticleRequestManager. onCreate reads the answer id, question id
 * and answering user from the Intent and builds one AnswerQuestionApiParameter that every fetch
 * reuses. It then starts with onRefreshAction(1, 2), where page 2 marks the first load.
 * onRefreshAction writes the timestamp and direction into that shared request, and results return
 * through onSuccess or onFailure to showResult and showError. Those methods read mPageNumber,
 * mLoadMode and cursor to decide whether to chain another fetch, retry as a plain refresh, replace
 * or append entries, or report an error.
 */
package com.sybelio.studycraft.activity.faqs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.FaqAnswerAdapter;
import com.sybelio.studycraft.api.AnswerListResponse;
import com.sybelio.studycraft.api.AnswerQuestionApiParameter;
import com.sybelio.studycraft.api.QuestionListData;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CommonPublishView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.FAQsAnswerDetailAttentionView;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

/**
 * 他人答案详情界面
 * 
 */
public class FAQsAnswerDetailOtherActivity extends BaseActivity implements DataCallback, PullRefreshListener {
	public static final String EXTRA_TITLE_NAME = "title_name";

	/**
	 * This key and the two below name the Intent extras read in onCreate.
	 */
	public static final String EXTRA_QUESTION_ID = "question_id";

	public static final String EXTRA_MY_ANSWER_ID = "my_answer_id";
	public static final String EXTRA_ANSWER_USER_ID = "answer_usrId";

	/**
	 * 标题
	 */
	private TextView titleView;
	/**
	 * question id
	 */
	private String questionId;

	/**
	 * 用户answerId
	 */
	private String myAnswerId;

	private String answerUserId;
	private PullToRefrushFrameLayout refreshLayout = null;
	private CommonHeaderView headerView = null;
	private String title = "";
	private FaqAnswerAdapter adapter;
	private ArticleRequestManager<AnswerQuestionApiParameter, AnswerListResponse> presenter = new ArticleRequestManager<AnswerQuestionApiParameter, AnswerListResponse>();
	/**
	 * Shared by every fetch; onRefreshAction changes its timestamp and direction in place before
	 * each call.
	 */
	private AnswerQuestionApiParameter request = null;
	private FAQsAnswerDetailAttentionView attentionView = null;
	/**
	 * The value 2 marks the first load started in onCreate; every later fetch uses page 1.
	 */
	private int mPageNumber = 0;
	private QuestionListData.Question answerInfo;
	/**
	 * 加载模式: 1:通常第一页加载，3:滚动到底部加载
	 */
	private int mLoadMode = 1;
	public static final int TYPE_REFRESH = 1;
	public static final int TYPE_LOAD_MORE = 2;
	/**
	 * Timestamp of the last answer received, sent with mode 3 loads; "0" means none has arrived
	 * yet and selects direction -1.
	 */
	private String cursor = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faqs_answer_self_activity);
		myAnswerId = getIntent().getStringExtra(EXTRA_MY_ANSWER_ID);
		questionId = getIntent().getStringExtra(EXTRA_QUESTION_ID);
		answerUserId = getIntent().getStringExtra(EXTRA_ANSWER_USER_ID);
		// The order matters: initViews creates the adapter and request that initRefreshLayout and
		// onRefreshAction use, and initRefreshLayout creates the attentionView that fillHeader
		// needs.
		initViews();
		initRefreshLayout();
		onRefreshAction(1, 2);
	}

	private void initViews() {
		request = new AnswerQuestionApiParameter(-1, myAnswerId, questionId);
		adapter = new FaqAnswerAdapter(this);
		CommonPublishView publishView = (CommonPublishView) findViewById(R.id.faqs_answer_self_activity_publish_bottom);
		publishView.closeAll();
		headerView = (CommonHeaderView) findViewById(R.id.faqs_answer_self_activity_header_title);
		// title is still empty here, so the header stays blank until fillHeader sets it from a
		// result that carries a question.
		headerView.setCenterTitle("" + title);
		headerView.setLeftText(getResources().getString(R.string.normal_back));
		headerView.setOnHeaderClickListener(new OtherDetailHeaderListener(this));
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
		titleView = (TextView) findViewById(R.id.common_header_center_title);
		titleView.setCompoundDrawables(null, null, null, null);
	}

	private void fillHeader() {
		// The title is the answering user's id followed by a fixed suffix; the attention card,
		// hidden at creation, becomes visible bound to the question data.
		title = answerUserId + "的答案";
		headerView.setCenterTitle(title);
		attentionView.setVisibility(View.VISIBLE);
		attentionView.bindData(answerInfo);
	}

	/**
	 * 处理listView,包括添加问题详情headerView
	 */
	private void initRefreshLayout() {
		refreshLayout = (PullToRefrushFrameLayout) findViewById(R.id.normal_pull_to_refresh_layout);
		initAttentionView();
		refreshLayout.setRefreshCallback(this);
		refreshLayout.setAdapter(adapter);
	}

	private void initAttentionView() {
		// Needs refreshLayout to be set already, because the method ends by adding the wrapping
		// LinearLayout to it as the list header; the card stays hidden until fillHeader.
		attentionView = (FAQsAnswerDetailAttentionView) LayoutInflater.from(this).inflate(R.layout.faqs_home_item, null);
		attentionView.setVisibility(View.GONE);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.addView(attentionView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		attentionView.setBottomVisibility(View.GONE);
		attentionView.setClickable(true);
		attentionView.setBackgroundColor(getResources().getColor(R.color.white));
		refreshLayout.addHeaderView(linearLayout);
	}

	@Override
	public void onSuccess(Object achivedata) {
		showResult((AnswerListResponse) achivedata);
	}

	@Override
	public void onFailure(Object achivedata) {
		showError((AnswerListResponse) achivedata);
	}

	@Override
	public void onRefreshAction(int loadMode, int page) {
		this.mPageNumber = page;
		this.mLoadMode = loadMode;

		if (loadMode == TYPE_REFRESH) { // 刷新，从头开始
			// A refresh restarts from timestamp "0" with direction -1.
			refreshLayout.setPullMode(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
			request.setTimestamp("0");
			request.setDirect(-1);
		} else if (loadMode == 3) { // 加载
			request.setTimestamp(cursor);
			if (cursor.equals("0")) {
				request.setDirect(-1);
			} else {
				request.setDirect(1);
			}
		}
		presenter.fetchAsync(request, this, page);
	}

	public void showResult(AnswerListResponse result) {
		if (isFinishing()) {
			return;
		}
		refreshLayout.completeRefresh();

		int answerSize = result.getAnswers().size();
		if (answerSize > 0) {
			// cursor becomes the timestamp of the last value in the answers map's iteration order;
			// with 5 answers, for example, it is the fifth one's.
			cursor = ((AnswerListResponse.AnswerItem) result.getAnswers().values().toArray()[answerSize - 1]).getTimestamp();
		}
		// On the first load, an empty result retries as a page-1 refresh; otherwise a mode 3 fetch
		// from the new cursor is sent. That call sets mLoadMode to 3 and mPageNumber to 1 before
		// the code below runs, so this first result's answers are appended rather than set.
		if (mPageNumber == 2) { // 刷新成功之后，继续刷新
			if (answerSize == 0) {
				refreshLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
				onRefreshAction(TYPE_REFRESH, 1);
				return;
			}
			onRefreshAction(3, 1);
		} else {
			// Later results only show any server message as a toast; the try block keeps an
			// exception here from stopping the list update below.
			try {
				String errorMsgStr = result.getErrorMessage();
				if (!StringUtils.isEmpty(errorMsgStr)) {
					ToastUtil.showShortToast(errorMsgStr).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// *: 问题内容填充 headerView
		answerInfo = result.getQuestion();
		// The header is filled only when the response carries a question; otherwise it keeps
		// whatever an earlier response showed.
		if (answerInfo != null) {
			fillHeader();
		}
		refreshLayout.setErrorType(CustomErrorInfoView.ViewState.SUCCESS);
		refreshLayout.scrollToBottom();
		// Mode 3 appends entries and a refresh replaces them; any other mode leaves the adapter's
		// entries unchanged before notifying.
		if (mLoadMode == 3) {
			adapter.addEntries(result.getAnswers());
		} else if (mLoadMode == TYPE_REFRESH) {
			adapter.setEntries(result.getAnswers());
		}
		adapter.notifyDataSetChanged();
	}

	public void showError(AnswerListResponse resultData) {
		if (isFinishing()) {
			return;
		}
		refreshLayout.completeRefresh();
		// A failed first load shows the loading state only if the list is empty, then retries as a
		// page-1 refresh. Because that retry sets page 1, a second failure is reported below
		// instead of being retried again.
		if (mPageNumber == 2) { // 首次加载失败，改为刷新
			if (adapter.getEntries().size() == 0) {
				refreshLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
			}
			onRefreshAction(TYPE_REFRESH, 1);
		} else {
			String errorMsgStr = null;
			if (resultData != null) {
				// The server message takes priority; otherwise codes 1003, 1001 and 2002 map to
				// string resources, and any other code leaves the message null. The message goes
				// into the error view when the list is empty; otherwise it is shown as a toast
				// only when it is non-empty.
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
			if (adapter.getEntries().size() == 0) {
				refreshLayout.setErrorInfo(CustomErrorInfoView.ViewState.ERROR, errorMsgStr);
			} else {
				if (!StringUtils.isEmpty(errorMsgStr)) {
					ToastUtil.showShortToast(errorMsgStr).show();
				}
			}
		}
	}

	/**
	 * The body is empty and super is not called, so no state is written to outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Reports the resume to Umeng analytics and JPush; onPause sends the matching pause calls.
	 */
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
}
