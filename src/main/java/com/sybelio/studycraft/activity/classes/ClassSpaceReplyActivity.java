/*
 * Shows one reply with its sub-replies, loaded once from the network with
 * PostTimelineRequest(postId, ""). The first answer that carries the reply builds a header for it
 * and only then attaches the adapter. Every answer replaces the sub-reply list. Sending goes
 * through submitReply, and updateList appends the returned posts and clears the input. The header
 * and send listeners are separate classes holding this activity; they reach submitReply, topicText
 * and the other package-visible members through it.
 */
package com.sybelio.studycraft.activity.classes;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.ClassSpaceReplyAdapter;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.PostContentRequest;
import com.sybelio.studycraft.api.PostTimelineRequest;
import com.sybelio.studycraft.api.ProblemDetailResponse;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.view.CommonFollowUpUserInfo;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CommonPublishSorceView;
import com.sybelio.studycraft.view.CommunityDetailReplyContent;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.DialogUtil;
import com.yr.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * One reply (floor) of a class-space topic above its sub-replies, with an input to answer it.
 * Opened from a reply row of ClassSpaceDetailActivity and from class notices; "看主话题" opens the
 * topic the reply belongs to.
 */
public class ClassSpaceReplyActivity extends BaseActivity implements DataCallback<ProblemDetailResponse> {

	/**
	 * With no EXTRA_LZ_NUM the floor defaults to 0, and the title becomes "回复列表" instead of a
	 * floor number.
	 */
	public static final String EXTRA_REPLY_POST_ID = "intent_community_reply_post_id";
	public static final String EXTRA_LZ_NUM = "intent_community_item_lz_num";
	public static final String EXTRA_TOPIC_USER_ID = "intent_community_topic_user_id";
	/** True when opened from a notice: the header then offers the topic itself. */
	public static final String EXTRA_TOPIC_SHOW = "intent_class_topic_show";

	CommonPublishSorceView publishView;
	/**
	 * Kept in a field rather than a local so it outlives submitReply while the request runs.
	 */
	Dialog submitDialog;
	/** Id of the topic this reply belongs to, known once the reply has loaded. */
	String topicText;

	private String postId;
	private PullToRefreshListView listView;
	private CustomErrorInfoView errorView;
	private ClassSpaceReplyAdapter adapter;
	/**
	 * Makes sure the header is inflated and the adapter attached only once, however many answers
	 * arrive.
	 */
	private boolean headerAdded = false;
	private ArticleRequestManager<PostTimelineRequest, ProblemDetailResponse> loader = new ArticleRequestManager<PostTimelineRequest, ProblemDetailResponse>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_list_detail_view);
		postId = getIntent().getStringExtra(EXTRA_REPLY_POST_ID);
		int floor = getIntent().getIntExtra(EXTRA_LZ_NUM, 0);

		CommonHeaderView header = (CommonHeaderView) findViewById(R.id.common_header_title_id);
		// For example, floor 3 gives the title "3楼".
		header.setCenterTitle(floor != 0 ? floor + "楼" : "回复列表");
		// The right button is GONE unless EXTRA_TOPIC_SHOW is true.
		header.setLeftAndRightVisibility(View.VISIBLE,
				getIntent().getBooleanExtra(EXTRA_TOPIC_SHOW, false) ? View.VISIBLE : View.GONE);
		header.setRightText("看主话题");
		header.setLeftText(getResources().getString(R.string.normal_back));
		header.setOnHeaderClickListener(new ClassSpaceReplyHeaderListener(this));

		publishView = (CommonPublishSorceView) findViewById(R.id.community_publish_view_id);
		// Replies here are text only: submitReply sends nothing but getInfoText.
		publishView.hideCameraButton();
		publishView.setSendClickListener(new ClassSpaceReplySendListener(this));

		errorView = (CustomErrorInfoView) findViewById(R.id.community_list_error_view);
		errorView.setState(CustomErrorInfoView.ViewState.LOADING);
		listView = (PullToRefreshListView) findViewById(R.id.community_detail_pull_to_refresh);
		adapter = new ClassSpaceReplyAdapter(this);
		adapter.setTopicUserId(getIntent().getStringExtra(EXTRA_TOPIC_USER_ID));
		// This is the only load; no paging is wired, so later changes come only through
		// updateList.
		loader.fetchAsync(new PostTimelineRequest(postId, ""), this, ArticleRequestManager.MODE_NET);
	}

	@Override
	public void onSuccess(ProblemDetailResponse response) {
		// Answers that arrive after the user has left are dropped.
		if (isFinishing()) {
			return;
		}
		errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
		// Refreshed on every answer, so the header listener sees the id from the latest load.
		topicText = response.getTopicId();
		ProblemDetailResponse.ProblemPost post = response.getReplyPost();
		// The floor is shown once, above the list; the adapter follows its header.
		if (!headerAdded && post != null) {
			headerAdded = true;
			LinearLayout headerLayout = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.community_item_reply_view_header, null);
			CommonFollowUpUserInfo userInfo = (CommonFollowUpUserInfo) headerLayout
					.findViewById(R.id.community_reply_item_user_top);
			CommunityDetailReplyContent content = (CommunityDetailReplyContent) headerLayout
					.findViewById(R.id.community_reply_item_reply_content);
			content.bindContentWithImage(false, post.getScore(), post.getContent(), post.getSmallPictureUrl(),
					post.getPictureUrl());
			userInfo.setDisplayType(4);
			userInfo.bindUser(post.getAuthor().getGender(), post.getAuthor().getAvatarUrl(),
					post.getAuthor().getNickName(), post.getCreateTime(),
					post.getReplyCount() == 0 ? "评论" : post.getReplyCount() + "人评论",
					post.getAuthor().isSuperScholar(), post.getAuthor().getUserId(), post.getAuthor().isVip());
			userInfo.setSchoolName(post.getAuthor().getSchoolName());
			listView.getRefreshableView().addHeaderView(headerLayout);
			// Attached after addHeaderView, because older ListView versions accept header views
			// only before the adapter is set.
			listView.setAdapter(adapter);
		}
		// Replaces the adapter's list with each answer rather than appending to it.
		adapter.setReplies(response.getPosts());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(ProblemDetailResponse response) {
		if (!isFinishing()) {
			// response may be null, in which case the error view gets a null message.
			errorView.setState(CustomErrorInfoView.ViewState.ERROR, response == null ? null : response.getErrorMessage());
		}
	}

	/**
	 * Sends the typed text as a reply to this floor; ClassSpaceReplyCallback adds the answer.
	 */
	final void submitReply() {
		// Shown before the request starts; the dialog is kept in submitDialog.
		submitDialog = DialogUtil.showLoadingDialog(this, "正在提交评论...");
		submitDialog.show();
		ApiRequestHelper.sendRequest(new PostContentRequest(postId, "", publishView.getInfoText()),
				new ClassSpaceReplyCallback(this));
	}

	final void updateList(List<ProblemDetailResponse.ProblemPost> posts) {
		// With null posts nothing is added, but the input is still cleared.
		if (posts != null) {
			adapter.addReplies(posts);
			adapter.notifyDataSetChanged();
		}
		publishView.setInfoText("");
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
}
