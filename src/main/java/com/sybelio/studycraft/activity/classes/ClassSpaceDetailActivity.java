/*
 * Shows one class-space post with its replies and lets the user comment on it or report it; when
 * the server marks the viewer as a teacher, the user can also pin it, mark it best or delete it.
 * Replies load in pages through the shared request manager: onRefreshAction sends a
 * TopicTimelineRequest with an empty cursor for a refresh, or with the last reply's createTime for
 * load-more. onSuccess and onFailure route the response to onTopicLoaded or showTopicLoadFailed,
 * which read the refreshMode and loadMode stored by that call. topicDetail, filled by a refresh,
 * feeds the header, the more menu and the moderation toggles. A CLASS_SPACE_CHANGED event reloads
 * the page.
 */
package com.sybelio.studycraft.activity.classes;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.dialog.CustomAlertDialog;
import com.sybelio.download.UploadResource;
import com.sybelio.download.UploadResourceParams;
import com.sybelio.log.TagLogger;
import com.sybelio.network.ApiHelper;
import com.sybelio.studycraft.AppConfig;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.CommunityDetailAdapter;
import com.sybelio.studycraft.activity.MainActivity;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.CommunityListResponse;
import com.sybelio.studycraft.api.IdTypeParameter;
import com.sybelio.studycraft.api.ProblemDetailResponse;
import com.sybelio.studycraft.api.TopicFavoriteParameter;
import com.sybelio.studycraft.api.TopicFollowParameter;
import com.sybelio.studycraft.api.TopicIdParameter;
import com.sybelio.studycraft.api.TopicTimelineRequest;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.EventNotificationManager;
import com.sybelio.studycraft.view.CommonFollowUpContent;
import com.sybelio.studycraft.view.CommonFollowUpUserInfo;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CommonPublishSorceView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.sybelio.studycraft.view.DialogUtil;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.AppContext;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassSpaceDetailActivity extends BaseActivity implements View.OnClickListener, EventCenter.EventSubscriber, DataCallback, PullRefreshListener {

	/**
	 * Bundle key for the unsent comment text; written in onSaveInstanceState and read in onCreate
	 * before initHeader copies it into the publish view.
	 */
	private static final String SAVE_CONTENT_KEY = "save_content";
	public static final int DEFAULT_LIMIT = 100;
	/**
	 * Values of the mode argument of onRefreshAction, kept in refreshMode; onTopicLoaded replaces
	 * the replies for MODE_REFRESH and appends them for MODE_LOAD_MORE.
	 */
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOAD_MORE = 2;
	public static final String TOPIC_ID_KEY = "community_list_item_topic_id";
	public static final String TITLE_NAME_KEY = "title_name";

	private String savedContent;

	public static class IndexPair {
		public int first;
		public int second;
	}

	/**
	 * Post loaded by the latest refresh; null before the first refresh succeeds, which is why
	 * bindTopicDetail and showMoreMenu check it first.
	 */
	CommunityListResponse.CommunityTopic topicDetail;
	CommunityDetailAdapter replyAdapter;
	Dialog loadingDialog;
	CustomAlertDialog deleteDialog;
	PopupWindow moreMenuPopup;
	CommonPublishSorceView publishView;

	private CommonHeaderView headerView;

	// 从哪个fragment进入详情
	private Class<?> openFragmentType;
	TagLogger logger = new TagLogger("CommunitylistDetailActivity");

	private CommonFollowUpUserInfo topUserInfoView;
	private CommonFollowUpContent topContentView;
	private LinearLayout headerContainer;
	/**
	 * Paging cursor sent with TopicTimelineRequest: the createTime of the last reply shown, or
	 * empty to start from the beginning.
	 */
	private String lastItemId = "";

	/**
	 * Load mode of the last request; a failure that arrives with value 2 is retried silently with
	 * 1 instead of being reported.
	 */
	private int loadMode = 0;
	private int refreshMode = MODE_REFRESH;

	// 跳转到该页面的参数 帖子id
	private String topicId = "";

	private PullToRefrushFrameLayout refreshLayout = null;

	private ArticleRequestManager<TopicTimelineRequest, ProblemDetailResponse> dataLoader = new ArticleRequestManager<TopicTimelineRequest, ProblemDetailResponse>();

	// 为true时更多菜单显示置顶、加精、删除
	private boolean canModerate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_study_space_detail_view);

		// Restores the draft before initHeader runs, since initHeader hands savedContent to the
		// publish view.
		if (savedInstanceState != null) {
			savedContent = savedInstanceState.getString(SAVE_CONTENT_KEY);
		}

		topicId = getIntent().getStringExtra(TOPIC_ID_KEY);
		// Set when the post was opened from a MainActivity fragment; finish() then starts
		// MainActivity with the same value.
		openFragmentType = (Class<?>) getIntent().getSerializableExtra("fragment_open_type");

		initHeader();
		initList();
		// Paired with the unsubscribe in onDestroy.
		EventCenter.subscribe(EventCodes.CLASS_SPACE_CHANGED, this);
	}

	private void initList() {
		refreshLayout = (PullToRefrushFrameLayout) findViewById(R.id.class_study_detail_refresh_layout);
		refreshLayout.enableLoadMore();
		refreshLayout.setOnRefreshActionListener(this);

		replyAdapter = new CommunityDetailAdapter(this);
		// The first fetch starts here, before the header container is inflated and the adapter
		// attached; bindTopicDetail later looks up its views inside headerContainer.
		refreshLayout.setErrorState(CustomErrorInfoView.ViewState.LOADING);
		onRefreshAction(MODE_REFRESH, 1);
		refreshLayout.setOnReloadClickListener(new LoadMoreListener(this));

		headerContainer = (LinearLayout) LayoutInflater.from(ClassSpaceDetailActivity.this).inflate(R.layout.community_list_detail_header_view, null);
		refreshLayout.addHeaderView(headerContainer);
		refreshLayout.setAdapter(replyAdapter);
	}

	private void initHeader() {

		publishView = (CommonPublishSorceView) findViewById(R.id.community_publish_view_id);
		// The comment bar stays hidden until onTopicLoaded has a result to show.
		publishView.setVisibility(View.GONE);
		publishView.setInfoText(savedContent);
		publishView.setSendClickListener(new ClassSpaceDetailSendListener(this));

		headerView = (CommonHeaderView) findViewById(R.id.common_header_title_id);
		headerView.setTitle("帖子");
		headerView.setButtonVisibility(0, 0);
		headerView.setLeftText(getResources().getString(R.string.normal_back));
		headerView.setRightImageResource(R.drawable.self_subject_more);
		headerView.setOnHeaderClickListener(new ClassSpaceDetailHeaderListener(this));
	}

	private void showPublishView() {
		publishView.setVisibility(View.VISIBLE);
		publishView.showInfoLayout();

	}

	/**
	 * Does nothing until a topic has been loaded. Every line below reads from
	 * topicDetail.getCreator().
	 */
	private void bindTopicDetail() {
		if (topicDetail != null) {
			headerView.setTitle(topicDetail.getCreator().getNickName() + " 帖子");
			replyAdapter.setTopicUserId(topicDetail.getCreator().getUserId());

			topUserInfoView = (CommonFollowUpUserInfo) headerContainer.findViewById(R.id.community_list_detail_user_top);
			topContentView = (CommonFollowUpContent) headerContainer.findViewById(R.id.community_list_detail_content);

			topContentView.bindContentWithTop(topicDetail.getContent(), topicDetail.getSmallPictureUrl(), topicDetail.getPictureUrl(), topicDetail.getAvgScore(),
					false, topicDetail.getBest());
			String msg = "评论";
			// For example, a post count of 3 gives "3人评论", while 0 leaves the plain "评论".
			if (topicDetail.getPostCount() != 0) {
				msg = topicDetail.getPostCount() + "人评论";
			}
			topUserInfoView.bindUser(topicDetail.getCreator().getGender(), topicDetail.getCreator().getAvatarUrl(), topicDetail.getCreator().getNickName(), topicDetail.getCreateTime(), msg,
					topicDetail.getCreator().isSuperScholar(), topicDetail.getCreator().getUserId(), topicDetail.getCreator().isVip());
			topUserInfoView.setSchoolName(topicDetail.getCreator().getSchoolName());
			topUserInfoView.setDisplayType(4);
		}
	}

	@Override
	public void onClick(View view) {
		// Any open more menu is closed first, so it does not stay over the loading or confirm
		// dialog.
		if (moreMenuPopup != null && moreMenuPopup.isShowing()) {
			moreMenuPopup.dismiss();
		}
		switch (view.getId()) {
		case R.id.community_topic_top:
			toggleTop();
			break;
		case R.id.community_topic_best:
			toggleEssence();
			break;
		case R.id.community_topic_del:
			// Deletion needs confirmation here; no request is sent from this branch.
			deleteDialog = DialogUtil.showConfirmDialog(this, "", "是否删除该贴", new ClassSpaceDetailRefreshDialogListener(this), new ClassSpaceDetailCancelDialogListener(this), true);
			deleteDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * 置顶或取消置顶
	 */
	private void toggleTop() {
		// Reached only from the moderator buttons, which showMoreMenu adds only once topicDetail
		// is loaded, so getTop() is not guarded here.
		String hint = "";
		if (topicDetail.getTop()) {
			hint = "取消置顶";
		} else {
			hint = "添加置顶";
		}
		loadingDialog = DialogUtil.showLoadingDialog(this, hint + ",请稍等...");
		loadingDialog.show();
		// The flag carries the current pin state, not the target state: a pinned post sends 1 and
		// an unpinned one sends 0. The hint goes to the callback along with the request.
		TopicFavoriteParameter favoriteParams = new TopicFavoriteParameter(topicId, topicDetail.getTop() ? 1 : 0);
		ApiRequestHelper.sendRequest(favoriteParams, new ClassSpaceDetailLikeCallback(this, hint));
	}

	/**
	 * 加精或取消加精
	 */
	private void toggleEssence() {
		String hint = "";
		if (topicDetail.getBest()) {
			hint = "取消加精";
		} else {
			hint = "加精";
		}
		loadingDialog = DialogUtil.showLoadingDialog(this, hint + ",请稍等...");
		loadingDialog.show();
		// As in toggleTop, the value is the current best flag, e.g. 1 for a post already marked
		// best.
		TopicFollowParameter followParams = new TopicFollowParameter(topicId, topicDetail.getBest() ? 1 : 0);
		ApiRequestHelper.sendRequest(followParams, new ClassSpaceDetailFavorCallback(this, hint));
	}

	/**
	 * 删除帖子
	 */
	final void deleteTopic() {
		loadingDialog = DialogUtil.showLoadingDialog(this, "正在删除该帖,请稍等...");
		loadingDialog.show();
		TopicIdParameter deleteParams = new TopicIdParameter(topicId);
		ApiRequestHelper.sendRequest(deleteParams, new ClassSpaceDetailDeleteCallback(this));
	}

	/**
	 * Appends new replies at the end, scrolls down to them, empties the comment box and hides the
	 * keyboard.
	 */
	final void showReplies(List<ProblemDetailResponse.ProblemPost> listPosts) {

		replyAdapter.addItems(listPosts);
		replyAdapter.notifyDataSetChanged();

		refreshLayout.scrollToBottom();
		publishView.clearInput();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Skipped when no view holds focus, because getCurrentFocus() returns null then.
		View focused = getCurrentFocus();
		if (focused != null) {
			imm.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void finish() {
		// MainActivity is started before super.finish(), so the stored fragment type is passed
		// back to it.
		if (openFragmentType != null) {
			Intent intent = new Intent(ClassSpaceDetailActivity.this, MainActivity.class);
			intent.putExtra("fragment_open_type", openFragmentType);
			startActivity(intent);
		}
		super.finish();
		// Posted on every finish, including a plain back press, with the post id as data.
		EventNotificationManager.Event event = new EventNotificationManager.Event(2016, EventNotificationManager.EventAction.Null);
		event.data = topicId;
		EventNotificationManager.postEvent(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Session tracking for the analytics and push SDKs; each onResume call is matched by the
		// onPause call below.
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
	public void onEvent(EventCenter.Event event) {
		if (event != null) {
			switch (event.code) {
			case EventCodes.CLASS_SPACE_CHANGED:
				// Any change in the class space reloads the post and its replies from the start.
				onRefreshAction(MODE_REFRESH, 1);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is passed on to the publish view; submitComment later reads the picked
		// image path from it.
		publishView.handleImageResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the typed comment so onCreate can restore it after the activity is recreated.
		outState.putString(SAVE_CONTENT_KEY, publishView.getInfoText());
	}

	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy, so a later CLASS_SPACE_CHANGED event no longer reaches
		// this activity.
		EventCenter.unsubscribe(EventCodes.CLASS_SPACE_CHANGED, this);
		super.onDestroy();
	}

	/**
	 * 更多功能的弹出按钮
	 */
	final void showMoreMenu() {
		// The menu needs the loaded post. The report entry is always wired, while the pin, best
		// and delete buttons appear only for moderators, labelled to match the current flags.
		if (topicDetail != null) {
			View view = getLayoutInflater().inflate(R.layout.community_report_question, null);
			TextView submit = (TextView) view.findViewById(R.id.community_report_submit);
			LinearLayout moreLayout = (LinearLayout) view.findViewById(R.id.community_more_func);
			if (canModerate && topicDetail != null) {
				TextView topButton;
				TextView bestButton;
				TextView delButton;
				moreLayout.setVisibility(View.VISIBLE);
				topButton = (TextView) view.findViewById(R.id.community_topic_top);
				if (topicDetail.getTop()) {
					topButton.setText("取消置顶");
				} else {
					topButton.setText("置顶原帖");
				}
				bestButton = (TextView) view.findViewById(R.id.community_topic_best);
				if (topicDetail.getBest()) {
					bestButton.setText("取消加精");
				} else {
					bestButton.setText("加精");
				}
				delButton = (TextView) view.findViewById(R.id.community_topic_del);
				topButton.setOnClickListener(this);
				bestButton.setOnClickListener(this);
				delButton.setOnClickListener(this);
			}
			// The true argument makes the popup focusable; together with setOutsideTouchable and
			// the empty background drawable set below, a touch outside closes it.
			moreMenuPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			submit.setOnClickListener(new ClassSpaceDetailPopupClickListener(this));
			moreMenuPopup.setTouchable(true);
			moreMenuPopup.setOutsideTouchable(true);
			moreMenuPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
			// Drops below the header's right button, shifted 20dp left and 5 pixels down.
			moreMenuPopup.showAsDropDown(headerView.getRightButton(), StringUtils.dipToPx(this, -20.0F), 5);
		}
	}

	/**
	 * 举报班级空间内容
	 */
	final void reportTopic() {
		loadingDialog = DialogUtil.showLoadingDialog(this, "正在提交...");
		loadingDialog.show();
		// The post id is reported under the type "class_zone".
		IdTypeParameter reportParams = new IdTypeParameter(topicId, "class_zone");
		ApiRequestHelper.sendRequest(reportParams, new ReplySubmitCallback(this));
	}

	/**
	 * 提交评论内容
	 */
	final void submitComment() {
		loadingDialog = DialogUtil.showLoadingDialog(this, "正在提交评论...");
		loadingDialog.show();
		// The comment goes out as a multipart upload to the addPost endpoint, carrying the session
		// token for BASE_URL.
		UploadResourceParams params = new UploadResourceParams(AppConfig.BASE_URL + "mClazzZone/addPost/", ApiHelper.getSessionToken(AppConfig.BASE_URL));
		params.addStringPair("topic_id", topicId);
		params.addStringPair("content", publishView.getInfoText());
		// The signature input is "topic_id=<id>&content=<text>&", then ParamSigner's output for
		// params as filled so far, then AppConfig.API_KEY, all hashed by StringUtils.hash. sys,
		// ver and the picture are added after sig, so they are not part of that input.
		StringBuilder paramStr = new StringBuilder();
		paramStr.append("topic_id=" + topicId + "&");
		paramStr.append("content=" + publishView.getInfoText() + "&");
		paramStr.append(ParamSigner.sign(params));
		params.addStringPair("sig", StringUtils.hash(paramStr.append(AppConfig.API_KEY).toString()));
		params.addStringPair("sys", "android");
		params.addStringPair("ver", StringUtils.getVersionName(AppContext.getContext()));

		// A picture part is added only when the publish view holds an image path.
		if (!StringUtils.isEmpty(publishView.getDetailImagePath())) {
			params.addFilePair("picture_files[0]", publishView.getDetailImagePath());
		}

		UploadResource.getInstance().getUploadResource(new UploadCallback(this), params);
	}

	public void onTopicLoaded(final ProblemDetailResponse rep) {
		refreshLayout.onRefreshComplete();
		// A refresh replaces the post, the moderator flag and the replies; setItems is skipped
		// when the response and the adapter are both empty, but the header is bound in either
		// case.
		if (refreshMode == ClassSpaceDetailActivity.MODE_REFRESH) {
			List<ProblemDetailResponse.ProblemPost> postList = new ArrayList<ProblemDetailResponse.ProblemPost>();
			postList = rep.getPosts();
			topicDetail = rep.getTopic();
			// Role 2 (teacher) may pin, mark best and delete the topic from the more menu.
			canModerate = rep.getTeacher();
			if (postList != null && postList.size() != 0 || replyAdapter.getItems() != null && replyAdapter.getItems().size() != 0) {
				replyAdapter.setItems(postList);
				bindTopicDetail();
			} else {
				bindTopicDetail();
			}
		} else if (refreshMode == ClassSpaceDetailActivity.MODE_LOAD_MORE) {
			// An empty page ends paging: the footer is hidden, and the method returns before the
			// success state is set.
			if (rep.getPosts() == null || rep.getPosts().size() == 0) {
				ToastUtil.showShortToast("暂无更多数据").show();
				refreshLayout.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusHide);
				return;
			}
			replyAdapter.addItems(rep.getPosts());
		}
		// Reached after a refresh or a non-empty page: the comment bar appears and the footer
		// returns to its clickable load-more state.
		showPublishView();
		refreshLayout.setErrorState(CustomErrorInfoView.ViewState.SUCCESS);
		refreshLayout.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusClick);
		replyAdapter.notifyDataSetChanged();
	}

	public void showTopicLoadFailed(ProblemDetailResponse rep) {
		refreshLayout.onRefreshComplete();
		// A loadMode 2 failure retries with a refresh at loadMode 1 and shows the loading view
		// only if no replies are displayed.
		if (loadMode == 2) {
			if (replyAdapter.getItems().size() == 0) {
				refreshLayout.setErrorState(CustomErrorInfoView.ViewState.LOADING);
			}
			onRefreshAction(1, 1);
		} else {
			// A server message wins over the code mapping. errorMsg stays null for a null
			// response, or for an unmapped code without a message; no toast is shown then if
			// replies are already listed.
			String errorMsg = null;
			if (rep != null) {
				if (StringUtils.isEmpty(rep.getErrorMessage())) {
					if (rep.getCode() == 1003) {
						errorMsg = getString(R.string.error_no_network);
					} else if (rep.getCode() == 1001) {
						errorMsg = getString(R.string.error_network_connect);
					} else if (rep.getCode() == 2002) {
						errorMsg = getString(R.string.error_data_parse);
					}
				} else {
					errorMsg = rep.getErrorMessage();
				}
			}
			if (replyAdapter.getItems().size() == 0) {
				refreshLayout.setErrorState(CustomErrorInfoView.ViewState.ERROR, errorMsg);
			} else {
				if (!StringUtils.isEmpty(errorMsg)) {
					ToastUtil.showShortToast(errorMsg).show();
				}
			}

		}
	}

	@Override
	public void onRefreshAction(int mode, int loadMode) {
		this.loadMode = loadMode;
		refreshMode = mode;
		switch (mode) {
		case MODE_REFRESH:
			// A refresh resets the cursor so the first page is requested.
			lastItemId = "";
			refreshLayout.setMode(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
			dataLoader.fetchAsync(new TopicTimelineRequest(topicId, ""), this, loadMode);
			break;
		case MODE_LOAD_MORE:
			// Load-more uses the createTime of the last reply as the cursor; e.g. replies created
			// at t1 and t2 give t2. With no replies it falls back to the empty cursor, yet
			// refreshMode stays MODE_LOAD_MORE, so the result is appended.
			if (replyAdapter.getItems() == null || replyAdapter.getItems().size() == 0) {
				lastItemId = "";
			} else {
				lastItemId = replyAdapter.getItems().get(replyAdapter.getItems().size() - 1).getCreateTime();
			}
			dataLoader.fetchAsync(new TopicTimelineRequest(topicId, lastItemId), this, loadMode);
			break;
		}
	}

	@Override
	public void onFailure(Object param) {
		showTopicLoadFailed((ProblemDetailResponse) param);
	}

	@Override
	public void onSuccess(Object param) {
		onTopicLoaded((ProblemDetailResponse) param);
	}
}
