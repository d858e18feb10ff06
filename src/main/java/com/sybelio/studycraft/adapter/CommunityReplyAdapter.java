/*
 * Shows the replies of a detail page, one row per ProblemPost: a header with the poster, the reply
 * body, a nested list of that post's sub-replies and a "show all" label. Each row keeps its child
 * views in a ReplyHolder stored as the view tag. showDeleteConfirm opens a dialog whose listeners
 * get this adapter and the position, and deleteReplyAt and access$1700 both lead to deleteReply,
 * which opens a loading dialog and sends the delete request. confirmDialog and progressDialog are
 * package-private, which lets same-package listener and callback classes read them.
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
import com.sybelio.studycraft.api.PostIdParameter;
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

public class CommunityReplyAdapter extends BaseAdapter implements View.OnClickListener {
  public static final int NO_POSITION = -1;
  CustomAlertDialog confirmDialog;
  Dialog progressDialog;
  TagLogger logger = new TagLogger("CommunityListDetailAdapter");
  private List<ProblemDetailResponse.ProblemPost> items = new ArrayList();
  Context context = null;
  /**
   * Passed to the content view of every row and set together with authorId by setAnonymousAuthor.
   */
  boolean anonymous;
  /**
   * Sub-replies whose creator id equals this get the author marker. equals is called on it, so it
   * must be set before a sub-reply with a creator id is bound.
   */
  String authorId;
  /**
   * Marks the topic author's rows in CommunityListDetailAdapter; empty or null marks none.
   */
  String topicUserId;

  public CommunityReplyAdapter(Context context) {
    this.context = context;
  }

  /**
   * Wires the row header to a listener that holds this adapter and the row position.
   */
  private void bindDeleteListener(CommonFollowUpUserInfo userInfo, int position) {
    userInfo.setReplyClickListener(new CommunityReplyItemClickListener(this, position));
  }

  void bindDeleteListener(CommonReplyUserInfo reply, int position) {
    reply.setOnDeleteClickListener(new ReplyDeleteClickListener(this, position));
  }

  // Lets the dialog listeners start the delete request.
  static void deleteReplyAt(CommunityReplyAdapter adapter, int position) {
    adapter.deleteReply(position);
  }

  /**
   * The context must be an Activity for the loading dialog. The post id is read at this index now,
   * and the callback receives the same position.
   */
  void deleteReply(int position) {
    this.progressDialog = DialogFactory.showLoadingDialog((Activity)this.context, "正在删除评论...");
    this.progressDialog.show();
    ApiRequestHelper.sendRequest(new PostIdParameter(this.getItems().get(position).getPostId()), new ReplyDeleteWithStatsCallback(this, position));
  }

  public int getCount() {
    return this.getItems().size();
  }

  public Object getItem(int position) {
    return null;
  }

  public long getItemId(int position) {
    return 0L;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    // With no items the recycled view is returned unchanged, and that view may be null.
    if (this.getItems() != null && this.getItems().size() != 0) {
      ReplyHolder holder;
      if (convertView == null) {
        holder = new ReplyHolder();
        convertView = this.createItemView(holder);
        convertView.setTag(holder);
      } else {
        holder = (ReplyHolder)convertView.getTag();
      }

      ProblemDetailResponse.ProblemPost post = this.getItems().get(position);
      boolean isOwner = false;
      // The user id comes from shared preferences. If it is null, a non-empty creator id never
      // equals it, so isOwner stays false.
      String userId = PreferenceUtils.getString("shared_preferences_set", "user_id", null);
      if(!StringUtils.isEmpty(post.getCreator().getUserId()) && post.getCreator().getUserId().equals(userId)){
    	  isOwner = true;
      }

      // The floor label is position plus one, so the first row reads 1楼 and the tenth reads 10楼.
      holder.userInfo.bindWithSofa(post.getCreator().getGender(), post.getCreator().getAvatarUrl(), post.getCreator().getNickName(), post.getCreateTime(), "评论", position + 1 + "楼", isOwner, post.getCreator().isSuperScholar(), post.getCreator().getUserId(), post.getCreator().isVip());
      holder.userInfo.setLineVisibility(View.INVISIBLE);
      holder.content.bindContentWithImage(this.anonymous, post.getScore(), post.getContent(), post.getSmallPictureUrl(), post.getPictureUrl());
      // Sub-replies are only built into an empty container. The container is cleared on every
      // bind first.
      holder.replyLayout.removeAllViews();
      if (post.getReplyCount() <= 0 || post.getReplies() == null || holder.replyLayout.getChildCount() != 0) {
        if (post.getReplyCount() == 0 || post.getReplies() == null) {
          holder.replyLayout.removeAllViews();
        }
      } else {
        LinearLayout replyList = new LinearLayout(this.context);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        replyList.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        replyList.setOrientation(LinearLayout.VERTICAL);

        for(int index = 0; index < post.getReplies().size(); ++index) {
          CommonReplyUserInfo replyView = (CommonReplyUserInfo)LayoutInflater.from(this.context).inflate(R.layout.community_list_detail_reply_user_item, (ViewGroup)null);
          ProblemDetailResponse.ProblemPost reply = post.getReplies().get(index);
          boolean isAuthor;
          // A sub-reply is flagged as the author's when its creator id matches authorId. A null
          // creator id is never flagged.
          if (reply.getCreator().getUserId() != null && this.authorId.equals(reply.getCreator().getUserId())) {
            isAuthor = true;
          } else {
            isAuthor = false;
          }

          if (reply.getCreator().getUserId() != null && userId != null && reply.getCreator().getUserId().equals(userId)) {
          }

          boolean isFirst;
          // Only the first sub-reply gets isFirst, so three replies get true, false, false.
          if (index == 0) {
            isFirst = true;
          } else {
            isFirst = false;
          }

          replyView.bindData(reply.getCreator().getNickName(), isAuthor, reply.getContent(), reply.getCreateTime(), isFirst, false);
          replyList.addView(replyView);
        }

        holder.replyLayout.addView(replyList);
      }

      // The label is hidden for a reply count of 0, 1 or 2. A count of 5 gives 查看所有5条评论....
      if (post.getReplyCount() <= 2) {
        holder.moreButton.setVisibility(View.GONE);
      } else {
        holder.moreButton.setVisibility(View.VISIBLE);
        holder.moreButton.setText("查看所有" + post.getReplyCount() + "条评论...");
      }

      // Bound again on every getView, so a recycled row's listener carries the row's current
      // position.
      this.bindDeleteListener(holder.userInfo, position);
    }

    return convertView;
  }

  public void onClick(View view) {
    if (view != null && view.getTag() instanceof CommunityReplyAdapter.ReplyHolder) {
      ToastUtil.showShortToast("--0000000").show();
    }

  }

  public void setAnonymousAuthor(boolean anonymous, String authorId) {
    this.anonymous = anonymous;
    this.authorId = authorId;
  }

  public void setTopicUserId(String topicUserId) {
    this.topicUserId = topicUserId;
  }

  /**
   * The dialog is kept in confirmDialog so the confirm and cancel listeners can close it.
   */
  public void showDeleteConfirm(int position) {
    this.confirmDialog = DialogFactory.showConfirmDialog(this.context, "", "是否删除评论", new ReplyDeleteConfirmListener(this, position), new ReplyDeleteCancelListener(this), true);
    this.confirmDialog.show();
  }

  /**
   * Returns null when no holder is given. Otherwise the holder's four fields point into the
   * freshly inflated row.
   */
  public View createItemView(ReplyHolder holder) {
    View itemView = null;
    if (holder != null) {
      itemView = LayoutInflater.from(this.context).inflate(R.layout.community_list_detail_view_item, (ViewGroup)null);
      holder.userInfo = (CommonFollowUpUserInfo)itemView.findViewById(R.id.community_detail_reply_user_top);
      holder.content = (CommunityDetailReplyContent)itemView.findViewById(R.id.community_detail_reply_reply_content);
      holder.replyLayout = (LinearLayout)itemView.findViewById(R.id.community_detail_reply_reply_user_layout);
      holder.moreButton = (TextView)itemView.findViewById(R.id.community_detail_reply_reply_more);
    }

    return itemView;
  }

  public List<ProblemDetailResponse.ProblemPost> getItems() {
    return this.items;
  }

  public void setItems(List<ProblemDetailResponse.ProblemPost> list) {
    this.items = list;
  }

  /**
   * Appends in place to whatever list setItems last stored, and does not refresh the view.
   */
  public void addItems(List<ProblemDetailResponse.ProblemPost> list) {
    this.items.addAll(list);
  }

  /**
   * Same effect as deleteReplyAt.
   */
  static void access$1700(CommunityReplyAdapter adapter, int position) {
    adapter.deleteReply(position);
  }

public class ReplyViewHolder {
    CommonReplyUserInfo replyView;
}

/**
 * Cached child views of one row, stored as that row's tag by getView.
 */
public class ReplyHolder {
	    CommonFollowUpUserInfo userInfo;
	    CommunityDetailReplyContent content;
	    LinearLayout replyLayout;
	    TextView moreButton;
	    
	    public ReplyHolder() {
	    }
	  }
}
