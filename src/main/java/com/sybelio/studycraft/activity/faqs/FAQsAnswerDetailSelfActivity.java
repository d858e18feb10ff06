/*
 * Shows one answer thread of a question with its replies and lets the user post text or image
 * replies. onCreate builds the request, the adapter, the list and the publish bar, then
 * onRefreshAction passes the shared request object to the loader. Results come back through
 * onSuccess/onFailure into onAnswerSuccess/onAnswerFailure. The fields requestType, pageAction and
 * lastCursor carry state from a request to its callback, and the callbacks may issue follow-up
 * requests that overwrite them. Attention listeners are registered once a question arrives and are
 * removed in onDestroy before the matching attention events are broadcast, so this screen does not
 * receive its own broadcast.
 */
package com.sybelio.studycraft.activity.faqs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.download.UploadResource;
import com.sybelio.download.UploadResourceParams;
import com.sybelio.network.ApiHelper;
import com.sybelio.studycraft.AppConfig;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.MainActivity;
import com.sybelio.studycraft.adapter.FaqAnswerAdapter;
import com.sybelio.studycraft.api.AnswerListResponse;
import com.sybelio.studycraft.api.AnswerQuestionApiParameter;
import com.sybelio.studycraft.api.QuestionListData;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.EventNotificationManager;
import com.sybelio.studycraft.event.ImagePicker;
import com.sybelio.studycraft.view.AnswerAutoSettingPopup;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CommonPublishView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.FAQsAnswerDetailAttentionView;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.AppContext;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

/**
 * 本人回答的详情页
 */
public class FAQsAnswerDetailSelfActivity extends BaseActivity implements EventCenter.EventSubscriber,
		EventNotificationManager.EventListener, DataCallback, PullRefreshListener {

	/**
	 * 刷新操作的回调
	 * @param mode 1 刷新，3 加载更多
	 * @param requestType
	 */
	@Override
	public void onRefreshAction(int mode, int requestType) {
		// Both values are kept in fields because the callbacks read them later; requestType 2
		// marks the first load from onCreate, whose callbacks chain a second request with type 1.
		this.requestType = requestType;
		pageAction = mode;
		// Mode 1 resets the shared request to cursor "0" and direction -1; mode 3 continues from
		// lastCursor and uses direction 1 only once a real timestamp has been recorded. Any other
		// mode leaves request as it was and still fetches.
		if (mode == 1) {
			pullLayout.setPullDirection(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
			request.setTimestamp("0");
			request.setDirect(-1);
		} else if (mode == 3) {
			request.setTimestamp(lastCursor);
			if (lastCursor.equals("0")) {
				request.setDirect(-1);
			} else {
				request.setDirect(1);
			}
		}

		// The result arrives in onSuccess or onFailure of this activity.
		loader.fetchAsync(request, this, requestType);
	}

	/**
	 * 成功后的动作 - 刷新 - 加载 - 更新问题区域
	 *
	 * param response
	 */
	public void onAnswerSuccess(AnswerListResponse response) {
		// A response that reaches a finishing activity is dropped, so no views are touched.
		if (isFinishing()) {
			return;
		}
		pullLayout.completeRefresh();

		// The answers are read through values(), so the cursor becomes the timestamp of the last
		// entry in that iteration order; an empty result keeps the previous cursor.
		int size = response.getAnswers().size();
		if (size > 0) {
			lastCursor = ((AnswerListResponse.AnswerItem) response.getAnswers().values().toArray()[size - 1]).getTimestamp();
		}

		// On the first load an empty result shows the loading state and restarts with a plain
		// refresh. A non-empty result triggers a load-more from the new cursor and still renders
		// below; that chained call sets pageAction to 3 first, so this response is appended with
		// addEntries rather than set.
		if (requestType == 2) {
			if (size == 0) {
				pullLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
				onRefreshAction(1, 1);
				return;
			} else {
				onRefreshAction(3, 1);
			}
		} else {
			// Only later requests (type 1) show a server message, and any exception while reading
			// or showing it is printed and ignored.
			try {
				String errorMessage = response.getErrorMessage();
				if (!StringUtils.isEmpty(errorMessage)) {
					ToastUtil.showShortToast(errorMessage).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// A null question leaves the header and the attention view as they were.
		question = response.getQuestion();
		if (question != null) {
			updateQuestionView();
		}

		pullLayout.setErrorType(CustomErrorInfoView.ViewState.SUCCESS);
		pullLayout.scrollToBottom();
		// Mode 3 appends to the adapter's entries and mode 1 replaces them; any other value leaves
		// the entries unchanged but still notifies.
		if (pageAction == 3) {
			adapter.addEntries(response.getAnswers());
		} else if (pageAction == 1) {
			adapter.setEntries(response.getAnswers());
		}

		adapter.notifyDataSetChanged();
	}

	public void onAnswerFailure(AnswerListResponse response) {
		if (isFinishing()) {
			return;
		}
		// On the first load a failure retries with a plain refresh and shows the loading state
		// only while the list is empty.
		pullLayout.completeRefresh();
		if (requestType == 2) {
			if (adapter.getEntries().size() == 0) {
				pullLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
			}
			onRefreshAction(1, 1);
		} else {
			// The server message wins. Without it, codes 1003, 1001 and 2002 map to the
			// no-network, connect and parse strings, and any other code or a null response leaves
			// the message null.
			String errorMessage = null;
			if (response != null) {
				if (StringUtils.isEmpty(response.getErrorMessage())) {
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

			// An empty list shows the error view, possibly with a null message; otherwise a toast
			// appears only for a non-empty message.
			if (adapter.getEntries().size() == 0) {
				pullLayout.setErrorInfo(CustomErrorInfoView.ViewState.ERROR, errorMessage);
			} else if (!StringUtils.isEmpty(errorMessage)) {
				ToastUtil.showShortToast(errorMessage).show();
			}
		}
	}

	/**
	 * The loader's result is cast, so a non-null object of another type throws ClassCastException.
	 */
	@Override
	public void onFailure(Object data) {
		onAnswerFailure((AnswerListResponse) data);
	}

	@Override
	public void onSuccess(Object data) {
		onAnswerSuccess((AnswerListResponse) data);
	}

	/**
	 * 页面传参的key
	 */
	public static final String MY_ANSWER_ID_EXTRA = "my_answer_id";//本人回答

	public static final String QUESTION_ID_EXTRA = "question_id";

	public static final String NOTICE_ID_EXTRA = "notice_id";

	public static final String ANSWER_USER_ID_EXTRA = "answer_usrId";

	public static final String TITLE_NAME_EXTRA = "title_name";

	public static final int moment_list_refresh_request = 1;

	public static final int moment_list_load_more_request = 2;

	private static final String SAVE_QUESTION_KEY = "key_save_question";

	String questionId;

	/**
	 * 最后一条回答的时间戳，加载更多时使用
	 */
	private String lastCursor = "0";

	FaqAnswerAdapter adapter;

	/**
	 * Set from the "fragment_open_type" extra; when non-null, finish reopens MainActivity with it.
	 */
	private Class<?> returnClass;

	private String listenerKey;

	String answerId;//答案ID

	private String userId;//用户ID

	private boolean isParttime = false;//是否是陪练

	String autoTypes = "";//陪练的自动回答类型

	private String title = "";//头部栏的标题

	private FAQsAnswerDetailAttentionView attentionView = null;

	CommonPublishView publishView;

	QuestionListData.Question question;//页面主要内容

	PullToRefrushFrameLayout pullLayout = null;

	Dialog publishDialog;

	private CommonHeaderView headerView = null;

	private ArticleRequestManager<AnswerQuestionApiParameter, AnswerListResponse> loader = new ArticleRequestManager<AnswerQuestionApiParameter, AnswerListResponse>();

	private AnswerQuestionApiParameter request = null;

	private int requestType = 0;

	/**
	 * Mode of the latest onRefreshAction call; onAnswerSuccess reads it to decide whether entries
	 * are replaced or appended.
	 */
	private int pageAction = 1;

	String answerContent;//回答内容

	private String picturePath;//图片的路径

	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.faqs_answer_self_activity);

		// Read before any request is sent, so the question callbacks can compare it with the
		// creator's id.
		userId = PreferenceUtils.getString("shared_preferences_set", "user_id", "");
		answerId = getIntent().getStringExtra(MY_ANSWER_ID_EXTRA);
		questionId = getIntent().getStringExtra(QUESTION_ID_EXTRA);
		isParttime = getIntent().getBooleanExtra("key_is_parttime", false);
		autoTypes = getIntent().getStringExtra("key_auto_types");
		returnClass = (Class<?>) getIntent().getSerializableExtra("fragment_open_type");
		// nextRequestCode must run before initPullLayout because it creates the adapter that
		// initPullLayout hands to the list.
		nextRequestCode();//请求参数 + 头部
		initPullLayout();//拉动布局
		registerEvents();

		//  恢复保存的问题
		if (savedInstanceState != null) {
			// A restored question is available to submitReply and onDestroy before the first
			// response, but the views show it only after updateQuestionView runs on success.
			question = (QuestionListData.Question) savedInstanceState.getSerializable(SAVE_QUESTION_KEY);
		}
		initPublishBar();//初始化底部发布栏
		// requestType 2 marks this as the first load, which onAnswerSuccess and onAnswerFailure
		// follow with a chained request.
		onRefreshAction(moment_list_refresh_request, 2);
	}

	//构建请求参数和头部
	private void nextRequestCode() {
		// The same request object is reused and mutated by every onRefreshAction call.
		request = new AnswerQuestionApiParameter(-1, answerId, questionId);

		adapter = new FaqAnswerAdapter(this);
		//构建头部
		headerView = (CommonHeaderView) findViewById(R.id.faqs_answer_self_activity_header_title);
		headerView.setCenterTitle("" + title);
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);

		// Only part-time users get the more button, which is the anchor of showMoreMenu's popup.
		if (isParttime) {
			headerView.setMoreVisibility(View.VISIBLE, View.GONE);
		}

		headerView.setLeftText(getResources().getString(R.string.normal_back));
		//监听头部
		headerView.setOnHeaderClickListener(new SelfDetailHeaderListener(this));
		titleView = (TextView) findViewById(R.id.common_header_center_title);

		//  移除标题的图标
		titleView.setCompoundDrawables(null, null, null, null);
	}

	/**
	 * 更新问题区域的整个视图
	 */
	private void updateQuestionView() {
		// Runs on every successful response that carries a question, so addListener is called
		// again each time.
		registerAttentionListeners();

		title = question.getCreator().getNickName() + "的问题";

		questionId = question.getQuestionId();

		headerView.setCenterTitle(title);
		// A resolved question hides the publish bar; an open one expands it.
		if (question.isResolved()) {
			ToastUtil.showShortToast("问题已解决！").show();
			publishView.setVisibility(View.GONE);
		} else {
			publishView.setOpenState(true);
		}

		attentionView.setVisibility(View.VISIBLE);
		// 更新关注状态
		attentionView.bindData(question);

		TextView rightViewText = (TextView) findViewById(R.id.common_header_right_button);
		// The adopt button is shown only to the asker, and only while the question is unresolved.
		if (question.getCreator() != null && !question.isResolved() && question.getCreator().getUserId().equals(userId)) {
			rightViewText.setVisibility(View.VISIBLE);
			rightViewText.setText("采纳");
			rightViewText.setCompoundDrawables(null, null, null, null);
		} else {
			rightViewText.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化 pull 视图的细节
	 */
	private void initPullLayout() {
		// The adapter set at the end of this method must already exist; nextRequestCode creates
		// it.
		pullLayout = (PullToRefrushFrameLayout) findViewById(R.id.normal_pull_to_refresh_layout);

		//头部问题视图
		initAttentionView();

		//监听当前对象
		pullLayout.setRefreshCallback(this);
		pullLayout.scrollToBottom();
		pullLayout.setAdapter(adapter);
	}

	private void initPublishBar() {
		publishView = (CommonPublishView) findViewById(R.id.faqs_answer_self_activity_publish_bottom);
		publishView.closeAll();

		//添加文本监听 -- 为空则发送按钮不可点击
		View openSend = findViewById(R.id.faqs_publish_open_send);
		openSend.setEnabled(false);
		EditText openEditText = (EditText) findViewById(R.id.faqs_publish_open_editText);
		openEditText.addTextChangedListener(new ReplyTextWatcher(this, openSend));

		publishView.setSendClickListener(new FAQsAnswerDetailSelfClickListener(this));
	}

	//列表头部的问题视图
	private void initAttentionView() {
		// The question card is inflated without a parent, wrapped in a LinearLayout and added as
		// the list header; it stays hidden until updateQuestionView shows it.
		attentionView = (FAQsAnswerDetailAttentionView) LayoutInflater.from(this).inflate(R.layout.faqs_home_item, null);
		LinearLayout topLayout = new LinearLayout(this);
		topLayout.addView(attentionView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		attentionView.setVisibility(View.GONE);
		attentionView.setBottomVisibility(View.GONE);
		attentionView.setClickable(true);
		attentionView.setBackgroundColor(getResources().getColor(R.color.white));
		pullLayout.addHeaderView(topLayout);
	}

	/**
	 * 注册关注相关的事件，提问者本人与其他人监听不同的事件
	 */
	private void registerAttentionListeners() {
		// The split matches sendAttentionStatus: the asker listens for the asker code, and
		// everyone else listens for the resolved and answerer codes. A null question registers
		// nothing.
		if (question != null) {
			if (userId.equals(question.getCreator().getUserId())) {
				EventNotificationManager.addListener(EventCodes.FAQ_ASKER_NOTICE_RECEIVED, this, false);
			} else {
				EventNotificationManager.addListener(EventCodes.FAQ_RESOLVED_NOTICE_RECEIVED, this, false);
				EventNotificationManager.addListener(EventCodes.FAQ_ANSWERER_NOTICE_RECEIVED, this, false);
			}
		}
	}

	/**
	 * 注销关注相关的事件
	 */
	private void unregisterAttentionListeners() {
		if (question != null) {
			// Uses the same creator test as registration, so the removed set matches what was
			// registered for the current question.
			if (userId.equals(question.getCreator().getUserId())) {
				EventNotificationManager.removeListener(EventCodes.FAQ_ASKER_NOTICE_RECEIVED, this);
			} else {
				EventNotificationManager.removeListener(EventCodes.FAQ_RESOLVED_NOTICE_RECEIVED, this);
				EventNotificationManager.removeListener(EventCodes.FAQ_ANSWERER_NOTICE_RECEIVED, this);
			}
		}
	}

	/**
	 * 提交回复，带签名参数上传
	 *
	 * @param uploadImage
	 *            是否含有图片
	 */
	void submitReply(boolean uploadImage) {

		UploadResourceParams params;

		// The signature string joins answer_id, question_id and content as key=value& pairs plus
		// ParamSigner's output, then hashes it with the API key. For example, ids a1 and q9 with
		// content hi give "answer_id=a1&question_id=q9&content=hi&" followed by the signer's text.
		// sys, ver and the picture are added after the hash, so they are not part of it.
		params = new UploadResourceParams(AppConfig.BASE_URL + "answer/reply/", ApiHelper.getSessionToken(AppConfig.BASE_URL));

		params.addStringPair("answer_id", answerId);
		String requestParamStr = "answer_id=" + answerId + "&";

		// question must be non-null, and answerContent must be set before the call;
		// onActivityResult sets it from the publish bar.
		params.addStringPair("question_id", question.getQuestionId());
		requestParamStr += ("question_id=" + question.getQuestionId() + "&");

		params.addStringPair("content", answerContent);
		requestParamStr += ("content=" + answerContent + "&");

		requestParamStr += ParamSigner.sign(params);
		params.addStringPair("sig", StringUtils.hash(requestParamStr + AppConfig.API_KEY));

		params.addStringPair("sys", "android");
		params.addStringPair("ver", StringUtils.getVersionName(AppContext.getContext()));

		// The picture is attached only when uploadImage is true; the upload result goes to
		// AnswerPublishObserver.
		if (uploadImage) {
			params.addFilePair("picture_file", picturePath);
		}
		UploadResource.getInstance().getUploadResource(new AnswerPublishObserver(this), params);
	}

	/**
	 * 拍照、相册选图和裁剪的返回结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Non-OK results are ignored. Camera and album picks both go to cropping, and only the
		// crop result triggers an upload.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == ImagePicker.REQUEST_CAMERA) {
				ImagePicker.getInstance().cropImage(this, ImagePicker.getInstance().getCameraUri(), 0);
			} else if (requestCode == ImagePicker.REQUEST_ALBUM) {
				if (data != null) {
					ImagePicker.getInstance().cropImage(this, data.getData(), 0);
				}
			} else if (requestCode == ImagePicker.REQUEST_CROP) {
				picturePath = ImagePicker.getInstance().getCropPath();
				// A null crop path skips posting, so no dialog is shown.
				if (picturePath != null) {
					answerContent = publishView.getContent();
					publishDialog = DialogFactory.createSimpleDialog(this, "正在发布中...,请稍等");
					publishDialog.show();
					submitReply(true);
				}
			}
		}
	}

	/**
	 * 关注事件的监听
	 *
	 * @param event
	 */
	@Override
	public void onEvent(EventNotificationManager.Event event) {
		// Any of the three attention codes loads more from lastCursor, so new replies are
		// appended; a null event or another code is ignored.
		if (event != null) {
			switch (event.code) {
				case EventCodes.FAQ_ASKER_NOTICE_RECEIVED:
				case EventCodes.FAQ_RESOLVED_NOTICE_RECEIVED:
				case EventCodes.FAQ_ANSWERER_NOTICE_RECEIVED:
					onRefreshAction(3, 1);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * EventCenter 的事件，收到后重新刷新
	 *
	 * @param event
	 */
	@Override
	public void onEvent(EventCenter.Event event) {
		// Every subscribed EventCenter event triggers a full refresh with requestType 1, so no
		// chained load-more follows.
		onRefreshAction(moment_list_refresh_request, 1);
	}

	/**
	 * 问题存在时，根据身份广播关注状态的事件
	 */
	private void sendAttentionStatus() {
		if (question != null) {
			// The key joins the answer id with the adapter's last other id, so "a1" and "u7" give
			// "a1_u7"; it travels as the event data.
			listenerKey = answerId + "_" + adapter.getLastOtherId();
			if (userId.equals(question.getCreator().getUserId())) {
				// 本人
				EventNotificationManager.Event event = new EventNotificationManager.Event(EventCodes.FAQ_ASKER_NOTICE_RECEIVED, EventNotificationManager.EventAction.Null, this);
				event.data = listenerKey;
				EventNotificationManager.dispatchEvent(event);
			} else {
				// Non-askers broadcast the resolved code only when the question is resolved, and
				// then always broadcast the answerer code.
				if (question.isResolved()) {
					EventNotificationManager.Event event = new EventNotificationManager.Event(EventCodes.FAQ_RESOLVED_NOTICE_RECEIVED, EventNotificationManager.EventAction.Null, this);
					event.data = listenerKey;
					EventNotificationManager.dispatchEvent(event);
				}
				EventNotificationManager.Event event = new EventNotificationManager.Event(EventCodes.FAQ_ANSWERER_NOTICE_RECEIVED, EventNotificationManager.EventAction.Null, this);
				event.data = listenerKey;
				EventNotificationManager.dispatchEvent(event);
			}
		}
	}

	final void showMoreMenu() {
		AnswerAutoSettingPopup popup = new AnswerAutoSettingPopup(this);
		// The popup drops below the header's more button, offset by 4dp on both axes.
		popup.showAsDropDown(headerView.findViewById(R.id.common_header_more), StringUtils.dipToPx(this, 4.0F), StringUtils.dipToPx(this, 4.0F));
		popup.setOnSettingListener(new AutoAnswerTypesListener(this));
	}

	@Override
	public void finish() {
		// When a return class was passed in, MainActivity is started with it before this screen
		// closes.
		if (returnClass != null) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("fragment_open_type", returnClass);
			startActivity(intent);
		}
		super.finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Restored in onCreate, so submitReply and the attention calls still have a question after
		// the activity is recreated.
		outState.putSerializable(SAVE_QUESTION_KEY, question);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// 注销关注相关事件
		unregisterAttentionListeners();
		// 注销 EventCenter 事件
		unregisterEvents();

		// 广播关注状态
		sendAttentionStatus();
		super.onDestroy();
	}

	// 注册 EventCenter 事件
	private void registerEvents() {
		// Both codes route to onEvent(EventCenter.Event), which refreshes the list.
		EventCenter.subscribe(1033, this);
		EventCenter.subscribe(EventCodes.FAQ_ANSWER_REPLY_PUBLISHED, this);
	}

	// 注销 EventCenter 事件
	private void unregisterEvents() {
		EventCenter.unsubscribe(1033, this);
		EventCenter.unsubscribe(EventCodes.FAQ_ANSWER_REPLY_PUBLISHED, this);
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
