package com.sybelio.studycraft.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybelio.log.Logger2;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.PostIdParameter;
import com.sybelio.studycraft.api.ProblemDetailResponse.ProblemPost;
import com.sybelio.studycraft.view.CommonReplyUserInfo;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.dialog.CustomAlertDialog;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply list adapter. A row delete click opens a confirm dialog. Confirming calls deleteReply, and
 * ReplyDeleteCallback removes the row when the server reports success.
 */
public class CommunityReplyAdapter extends BaseAdapter implements View.OnClickListener {
    public static final int NO_POSITION = -1;
    /**
     * Package-visible so listeners and callbacks in this package can close these dialogs. Each
     * showDeleteConfirm and deleteReply call replaces the stored reference.
     */
    CustomAlertDialog confirmDialog;
    private boolean isTopicOwner;
    private String topicUserId;
    Dialog progressDialog;
    private Logger2 logger = new Logger2("CommunityListDetailAdapter");
    private List<ProblemPost> items = new ArrayList<>();
    private Context context = null;

    // Lets the dialog listeners start the private delete request.
    static void deleteReplyAt(CommunityReplyAdapter adapter, int position) {
        adapter.deleteReply(position);
    }

    public class ReplyViewHolder {
        CommonReplyUserInfo replyView;
    }

    public CommunityReplyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return getItems().size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always returns 0. Callers read rows through
        // getItems().
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no items this returns convertView as given, which may be null.
        if (getItems() == null || getItems().size() == 0) {
            return convertView;
        }
        ReplyViewHolder replyViewHolder;
        if (convertView == null) {
            replyViewHolder = new ReplyViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.community_list_detail_reply_user_item, null);
            replyViewHolder.replyView = (CommonReplyUserInfo) convertView;
            convertView.setTag(replyViewHolder);
        } else {
            replyViewHolder = (ReplyViewHolder) convertView.getTag();
        }
        ProblemPost post = getItems().get(position);
        String authorId = post.getUser().getUserId();
        // The current user id is read on every bind. A null id means no row counts as the user's
        // own.
        String selfId = PreferenceUtils.getString("shared_preferences_set", "user_id", null);
        // An empty or null topicUserId marks no row as the topic author.
        boolean isTopicUser = !StringUtils.isEmpty(this.topicUserId) && authorId != null && this.topicUserId.equals(authorId);
        this.logger.error("topic_user_id:" + this.topicUserId);
        boolean isSelf = authorId != null && selfId != null && authorId.equals(selfId);
        boolean isFirst = position == 0;
        replyViewHolder.replyView.bindData(post.getUser().getUserName(), isTopicUser, post.getContent(), post.getCreateTime(), isFirst, isSelf);
        // The delete listener is rebound on every bind, so a recycled view never keeps the
        // position of its previous row.
        bindDeleteListener(replyViewHolder.replyView, position);
        return convertView;
    }

    private void bindDeleteListener(CommonReplyUserInfo reply, int position) {
        reply.setOnDeleteClickListener(new ReplyDeleteClickListener(this, position));
    }

    public void showDeleteConfirm(int position) {
        this.confirmDialog = DialogFactory.showConfirmDialog(this.context, "", "是否删除评论", new DeleteConfirmListener(this, position), new DeleteCancelListener(this), true);
        this.confirmDialog.show();
    }

    private void deleteReply(int position) {
        // The cast requires the adapter's context to be an Activity.
        this.progressDialog = DialogFactory.showLoadingDialog((Activity) this.context, "正在删除评论...");
        this.progressDialog.show();
        // The callback removes the row at this same position when the request succeeds.
        ApiRequestHelper.sendRequest(new PostIdParameter(getItems().get(position).getPostId()), new ReplyDeleteCallback(this, position));
    }

    @Override
    public void onClick(View v) {
        if (v != null && (v.getTag() instanceof ReplyViewHolder)) {
        }
    }

    public void setTopicUserId(String topicUserId) {
        this.topicUserId = topicUserId;
    }

    public List<ProblemPost> getItems() {
        return this.items;
    }

    public void setItems(List<ProblemPost> items) {
        // Keeps the caller's list itself, so addItems later appends into that list.
        this.items = items;
    }

    public void addItems(List<ProblemPost> items) {
        this.items.addAll(items);
    }
}
