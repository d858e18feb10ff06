/*
 * Renders each sub-reply post as a CommonReplyUserInfo row and deletes one through a confirm
 * dialog, then a loading dialog, then a server request. getView works out three flags for each row
 * from the post, the adapter's topicUserId and the stored user id: the author started the topic,
 * the author is the current user, and the row is the first one. The row position is captured in
 * the listeners built by showDeleteConfirm and passed on by deleteReply to ReplyDeleteCallback.
 * That callback removes that same index from the list once the server succeeds.
 */
package com.sybelio.studycraft.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.PostIdParameter;
import com.sybelio.studycraft.api.ProblemDetailResponse.ProblemPost;
import com.sybelio.studycraft.view.CommonReplyUserInfo;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.util.List;

/**
 * The sub-replies of one floor (CommunitylistItemReplyActivity), one CommonReplyUserInfo row
 * each. A row delete click opens a confirm dialog. Confirming calls deleteReply, and
 * ReplyDeleteCallback removes the row when the server reports success.
 */
public class CommunityListDetailAdapter extends CommunityReplyAdapter {

    public CommunityListDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With a null or empty list there is nothing to bind, so the incoming convertView is
        // handed back as is.
        if (getItems() == null || getItems().size() == 0) {
            return convertView;
        }
        ReplyViewHolder replyViewHolder;
        if (convertView == null) {
            replyViewHolder = new ReplyViewHolder();
            // The inflated root is itself the CommonReplyUserInfo, so the holder stores it by
            // casting instead of using findViewById.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.community_list_detail_reply_user_item, null);
            replyViewHolder.replyView = (CommonReplyUserInfo) convertView;
            convertView.setTag(replyViewHolder);
        } else {
            replyViewHolder = (ReplyViewHolder) convertView.getTag();
        }
        ProblemPost post = getItems().get(position);
        String authorId = post.getUser().getUserId();
        // The current user's id comes from the "shared_preferences_set" store; if none is stored
        // it is null, and isSelf then stays false.
        String selfId = PreferenceUtils.getString("shared_preferences_set", "user_id", null);
        // True only when topicUserId is non-empty and equals the post author's id.
        boolean isTopicUser = !StringUtils.isEmpty(this.topicUserId) && authorId != null && this.topicUserId.equals(authorId);
        this.logger.error("topic_user_id:" + this.topicUserId);
        boolean isSelf = authorId != null && selfId != null && authorId.equals(selfId);
        // Only the row at position 0 is flagged as first.
        boolean isFirst = position == 0;
        replyViewHolder.replyView.bindData(post.getUser().getUserName(), isTopicUser, post.getContent(), post.getCreateTime(), isFirst, isSelf);
        // The delete listener is rebound on every call, because a recycled row still holds the
        // listener for its old position.
        bindDeleteListener(replyViewHolder.replyView, position);
        return convertView;
    }

    @Override
    public void showDeleteConfirm(int position) {
        // Both dialog listeners hold this adapter, and the confirm one also keeps the position
        // that deleteReply will later use.
        this.confirmDialog = DialogFactory.showConfirmDialog(this.context, "", "是否删除评论", new DeleteConfirmListener(this, position), new DeleteCancelListener(this), true);
        this.confirmDialog.show();
    }

    @Override
    void deleteReply(int position) {
        this.progressDialog = DialogFactory.showLoadingDialog((Activity) this.context, "正在删除评论...");
        this.progressDialog.show();
        // The request carries the row's post id, while the callback gets the list index it will
        // remove when the delete succeeds.
        ApiRequestHelper.sendRequest(new PostIdParameter(getItems().get(position).getPostId()), new ReplyDeleteCallback(this, position));
    }

    /**
     * Appends to the current list through the base class's addItems.
     */
    public void addReplies(List<ProblemPost> replies) {
        addItems(replies);
    }
}
