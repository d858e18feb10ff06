/*
 * Feeds the posts under one community topic to a ListView. Each row shows the author with a floor
 * label, the post content, the server's top replies, and a "view all" link when there are more
 * than two replies. Replies by the topic author are flagged, which needs setTopicUserId to have
 * run before rows with replies are bound. CommunityDetailClickListener opens the reply screen or
 * calls showDeleteConfirm, and deleteReply then shows a loading dialog kept in progressDialog and
 * sends the delete request.
 */
package com.sybelio.studycraft.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.ContentTargetRequest;
import com.sybelio.studycraft.api.ProblemDetailResponse;
import com.sybelio.studycraft.view.CommonFollowUpUserInfo;
import com.sybelio.studycraft.view.CommonReplyUserInfo;
import com.sybelio.studycraft.view.CommunityDetailReplyContent;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.dialog.CustomAlertDialog;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CommunityDetailAdapter extends BaseAdapter implements View.OnClickListener {
	public static final int NO_POSITION = -1;

	private TagLogger logger = new TagLogger("CommunityListDetailAdapter");

	private List<ProblemDetailResponse.ProblemPost> items = new ArrayList<ProblemDetailResponse.ProblemPost>();

	Context context = null;

	/**
	 * Topic author's id, compared with each reply author in getView and handed to the reply screen
	 * by the click listener.
	 */
	String topicUserId;

	Dialog progressDialog;

	CustomAlertDialog confirmDialog;

	public CommunityDetailAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return getItems().size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItems() == null || getItems().size() == 0) {
			return convertView;
		}
		CommunityDetailHolder holder;
		// Only a fresh row is inflated and tagged with its holder; recycled rows read the holder
		// back from the tag.
		if (convertView == null) {
			holder = new CommunityDetailHolder();
			convertView = createItemView(holder);
			convertView.setTag(holder);
		} else {
			holder = (CommunityDetailHolder) convertView.getTag();
		}
		ProblemDetailResponse.ProblemPost post = getItems().get(position);

		Boolean isSelf = false;
		// Own-post check: true only when the author id is non-empty and equals the stored id, so a
		// missing stored id (null) never matches.
		String currentUser = PreferenceUtils.getString("shared_preferences_set", "user_id", null);
		if (!StringUtils.isEmpty(post.getAuthor().getUserId()) && post.getAuthor().getUserId().equals(currentUser)) {
			isSelf = true;
		}
		// 此处使用 item 的角标，而不用 评论ID
		String loufuStr = (position + 1) + "楼";
		// The floor label is the row index plus one, e.g. position 0 shows "1楼".
		holder.userInfoView.bindWithSofa(post.getAuthor().getGender(), post.getAuthor().getAvatarUrl(), post
				.getAuthor().getDisplayName(), post.getCreateTime(), "评论", loufuStr, isSelf, post.getAuthor()
				.isSuperScholar(), post.getAuthor().getUserId(), post.getAuthor().isVip());
		holder.userInfoView.setLineVisibility(View.INVISIBLE);
		holder.contentView.bindContentWithImage(false, post.getScore(), post.getContent(), post.getSmallPictureUrl(),
				post.getPictureUrl());

		/*
		 * 每次绑定先清空容器，有评论时再添加评论视图
		 */
		holder.replyContainer.removeAllViews();
		// Reply views go into a new vertical LinearLayout, one inflated row per entry of
		// getTopReplies, drawn only when the reply count is positive and the list is present.
		if (post.getReplyCount() > 0 && post.getTopReplies() != null) {
			LayoutInflater mInflater = LayoutInflater.from(context);
			LinearLayout commentContainer = new LinearLayout(context);
			commentContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			commentContainer.setOrientation(LinearLayout.VERTICAL);
			for (int i = 0; i < post.getTopReplies().size(); i++) {
				CommonReplyUserInfo aUserView = (CommonReplyUserInfo) mInflater.inflate(
						R.layout.community_list_detail_reply_user_item, null);
				ProblemDetailResponse.ProblemPost model = post.getTopReplies().get(i);
				Boolean isMaster = false;
				// topicUserId is dereferenced for every reply with a non-null author id, so it
				// must be set before such rows are bound.
				String userId = model.getAuthor().getUserId();
				// model 的评论作者 为 这条评论的创建者（用来显示楼主标识）
				if (userId != null && topicUserId.equals(userId)) {
					isMaster = true;
				}
				boolean isReplyMe = false;
				if (userId != null && currentUser != null && userId.equals(currentUser)) {
					isReplyMe = true;
				}
				boolean isFirst = false;
				// Only the first reply is marked first: with three replies, i = 0 gives true and i
				// = 1 and 2 give false.
				if (i == 0) {
					isFirst = true;
				}
				aUserView.bindData(model.getAuthor().getDisplayName(), isMaster, model.getContent(),
						model.getCreateTime(), isFirst, false);
				commentContainer.addView(aUserView);
			}
			holder.replyContainer.addView(commentContainer);
		} else if (post.getReplyCount() == 0 || post.getTopReplies() == null) {
			holder.replyContainer.removeAllViews();
		}

		// The link appears only above two replies: a count of 5 shows "查看所有5条评论...", while 0 to 2
		// hide it. Visibility is set on every bind because the row may be recycled.
		if (post.getReplyCount() <= 2) {
			holder.moreButton.setVisibility(View.GONE);
		} else {
			holder.moreButton.setVisibility(View.VISIBLE);
			holder.moreButton.setText("查看所有" + post.getReplyCount() + "条评论...");
		}
		// A new listener on each bind ties the row's current position to its reply and delete
		// actions.
		bindActionListener(holder.userInfoView, position);
		return convertView;
	}

	private void bindActionListener(CommonFollowUpUserInfo userInfoView, int position) {
		userInfoView.setReplyClickListener(new CommunityDetailClickListener(this, position));
	}

	public void showDeleteConfirm(int classSpacePosition) {
		confirmDialog = DialogFactory.showConfirmDialog(context, "", "是否删除评论", new CommunityDetailReplyDeleteConfirmListener(this,
				classSpacePosition), new ProgressCancelListener(this), true);
		confirmDialog.show();
	}

	void deleteReply(int classSpacePosition) {
		// The context is cast to Activity, so the adapter must be created with one; the dialog
		// stays in progressDialog for the delete callback.
		progressDialog = DialogFactory.showLoadingDialog((Activity) context, "正在删除评论...");
		progressDialog.show();
		ProblemDetailResponse.ProblemPost currentPost = getItems().get(classSpacePosition);
		// Targets the row's post id; the response goes to CommunityDetailReplyDeleteCallback with
		// the same position.
		ApiRequestHelper.sendRequest(new ContentTargetRequest(currentPost.getPostId(), 2), new CommunityDetailReplyDeleteCallback(
				this, classSpacePosition));
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}

		if (v.getTag() instanceof CommunityDetailHolder) {
			ToastUtil.showShortToast("--0000000").show();
		}
	}

	public void setTopicUserId(String topicUserId) {
		this.topicUserId = topicUserId;
	}

	public class CommunityDetailHolder {
		CommonFollowUpUserInfo userInfoView;
		CommunityDetailReplyContent contentView;
		LinearLayout replyContainer;
		TextView moreButton;
	}

	/**
	 * Inflates the row layout and caches its four child views in the holder; a null holder yields
	 * null.
	 */
	public View createItemView(CommunityDetailHolder holder) {
		if (holder != null) {
			View view = LayoutInflater.from(context).inflate(R.layout.community_list_detail_view_item, null);
			holder.userInfoView = (CommonFollowUpUserInfo) view.findViewById(R.id.community_detail_reply_user_top);
			holder.contentView = (CommunityDetailReplyContent) view.findViewById(R.id.community_detail_reply_reply_content);
			holder.replyContainer = (LinearLayout) view.findViewById(R.id.community_detail_reply_reply_user_layout);
			holder.moreButton = (TextView) view.findViewById(R.id.community_detail_reply_reply_more);
			return view;
		}
		return null;
	}

	public List<ProblemDetailResponse.ProblemPost> getItems() {
		return items;
	}

	public void setItems(List<ProblemDetailResponse.ProblemPost> items) {
		this.items = items;
	}

	public void addItems(List<ProblemDetailResponse.ProblemPost> infos) {
		this.items.addAll(infos);
	}

}
