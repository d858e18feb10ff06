/*
 * Binds a list of class-space reply posts to list rows and runs reply deletion. getView fills each
 * row's CommonReplyUserInfo with author, content and time, and marks whether the author is the
 * topic creator or the signed-in user. It also attaches a delete listener that carries the row
 * position. Deletion runs in a fixed order: showDeleteConfirm opens a confirm dialog, the confirm
 * listener cancels it and calls deleteReply, and deleteReply shows a loading dialog and sends the
 * request. DeleteReplyCallback then dismisses that dialog and removes the row. Both dialogs sit in
 * package-private fields so those helper classes can reach them.
 */
package com.sybelio.studycraft.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybelio.dialog.CustomAlertDialog;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.ContentTargetRequest;
import com.sybelio.studycraft.api.ProblemDetailResponse.ProblemPost;
import com.sybelio.studycraft.view.CommonReplyUserInfo;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassSpaceReplyAdapter extends BaseAdapter implements
        View.OnClickListener {

    private TagLogger logger = new TagLogger("ClassSpaceReplyAdapter");
    /**
     * Backing list: setReplies replaces the reference and addReplies appends to it in place. It
     * must be non-null because getCount calls size() on it.
     */
    private List<ProblemPost> replies = new ArrayList<ProblemPost>();
    private Context context = null;
    private String topicUserId;
    /**
     * Loading dialog for a delete in flight; DeleteReplyCallback dismisses it on both success and
     * failure.
     */
    Dialog progressDialog;
    /**
     * Confirm dialog from the latest showDeleteConfirm call, replaced on each call; both the
     * confirm and the cancel listener cancel it.
     */
    CustomAlertDialog confirmDialog;

    public static final int NO_POSITION = -1;

    /**
     * deleteReply casts this context to Activity, so it must be an Activity whenever deletion is
     * used.
     */
    public ClassSpaceReplyAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        return getReplies().size();
    }

    /**
     * Rows are read through getReplies() directly, so getItem and getItemId only return
     * placeholders.
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        // With no replies, the recycled view is handed back unchanged.
        if (getReplies() == null || getReplies().size() == 0) {
            return convertView;
        }
        ReplyViewHolder viewHolder;
        // The root of the inflated layout is the CommonReplyUserInfo itself, so it is cast
        // directly rather than found with findViewById.
        if (convertView == null) {
            viewHolder = new ReplyViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.community_list_detail_reply_user_item, null);
            viewHolder.infoView = (CommonReplyUserInfo) convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ReplyViewHolder) convertView.getTag();
        }

        ProblemPost reply = getReplies().get(position);

        String creatorId = reply.getAuthor().getUserId();
        // Signed-in user id from preferences, or null when absent; a null id makes isCurrentUser
        // false.
        String currentUserId = PreferenceUtils.getString(
                "shared_preferences_set",
                "user_id", null);

        // The author counts as the topic creator only when topicUserId is set and matches; e.g.
        // topicUserId "u7" and creatorId "u7" give true, while an unset topicUserId gives false
        // for every row.
        boolean isCreator = !StringUtils.isEmpty(topicUserId)
                && creatorId != null && topicUserId.equals(creatorId);
        logger.error("topic_user_id:" + topicUserId);
        boolean isCurrentUser = creatorId != null && currentUserId != null
                && creatorId.equals(currentUserId);
        // Only the first row is flagged as the top reply.
        boolean isTopReply = position == 0;

        viewHolder.infoView.bindData(reply.getAuthor().getNickName(), isCreator,
                reply.getContent(), reply.getCreateTime(), isTopReply,
                isCurrentUser);
        // A new listener is built on every bind, so after notifyDataSetChanged each row carries
        // its current position.
        bindReplyClickListener(viewHolder.infoView, position);
        return convertView;
    }

    private void bindReplyClickListener(CommonReplyUserInfo infoView,
            int position) {
        infoView.setOnDeleteClickListener(new ReplyItemClickListener(this, position));
    }

    public void showDeleteConfirm(int position) {
        confirmDialog = DialogFactory.showConfirmDialog(
                context, "", "是否删除评论",
                new ClassSpaceReplyDeleteConfirmListener(this, position),
                new ClassSpaceReplyDeleteCancelListener(this), true);
        confirmDialog.show();
    }

    /**
     * Sends a delete request for the post at position, passing the 3 to ContentTargetRequest as
     * is. The loading dialog is shown first so it already exists when DeleteReplyCallback
     * dismisses it.
     */
    void deleteReply(int position) {

        progressDialog = DialogFactory.showLoadingDialog((Activity) context,
                "正在删除评论...");
        progressDialog.show();
        ContentTargetRequest request = new ContentTargetRequest(
               getReplies().get(position).getPostId(),
                3);
        ApiRequestHelper.sendRequest(request, new DeleteReplyCallback(this, position) );
    }

    public class ReplyViewHolder {
        CommonReplyUserInfo infoView;
    };

    @Override
    public void onClick(View view) {
        if (view != null && view.getTag() instanceof ReplyViewHolder) {

        }
    }

    public void setTopicUserId(String topicUserId) {
        this.topicUserId = topicUserId;
    }

    public List<ProblemPost> getReplies() {
        return replies;
    }

    public void setReplies(List<ProblemPost> replies) {
        this.replies = replies;
    }

    /**
     * Appends in place, so the list given to setReplies must be mutable.
     */
    public void addReplies(List<ProblemPost> addreplies) {
        this.replies.addAll(addreplies);
    }

}
