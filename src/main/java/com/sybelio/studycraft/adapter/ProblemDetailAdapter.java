/*
 * Lists community topics, each row pairing a content view (text, pictures, average score, best
 * flag) with a user bar. The user bar shows the poster and a count label, plus a delete button
 * when the poster is the stored user. Clicks on the user bar go to a ProblemItemClickListener that
 * holds this adapter and the row position. A delete runs through showDeleteConfirm,
 * PostDeleteConfirmCallback, access$1700 and deletePost to PostDeleteCallback, which removes the
 * row and broadcasts the change. The package-private fields let those same-package classes read
 * the dialogs, scoreMode and context.
 */
package com.sybelio.studycraft.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.CommunityListResponse;
import com.sybelio.studycraft.api.GroupPostsRequest;
import com.sybelio.studycraft.api.TopicIdParameter;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.view.CommonFollowUpContent;
import com.sybelio.studycraft.view.CommonFollowUpUserInfo;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.dialog.CustomAlertDialog;
import com.sybelio.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProblemDetailAdapter
  extends BaseAdapter
  implements View.OnClickListener
{
  public static final int NO_POSITION = -1;
  CustomAlertDialog confirmDialog;
  Dialog progressDialog;
  private Map<String, View> viewCache;
  private ArticleRequestManager<GroupPostsRequest, CommunityListResponse> dataCache;
  private TagLogger logger = new TagLogger("ProblemDetailAdapter");
  private List<CommunityListResponse.CommunityTopic> items = new ArrayList();
  /**
   * Switches the count label and the content view between scores and comments. It is also passed
   * on to the detail screen opened from a row.
   */
  boolean scoreMode;
  private boolean teacherMode;
  Context context = null;
  
  static void access$1700(ProblemDetailAdapter adapter, int position)
  {
    adapter.deletePost(position);
  }
  
  public ProblemDetailAdapter(Context context)
  {
    this.viewCache = new HashMap();
    this.dataCache = new ArticleRequestManager();
    this.context = context;
  }
  
  private void bindDeleteListener(CommonFollowUpUserInfo userInfo, int position)
  {
    userInfo.setReplyClickListener(new ProblemItemClickListener(this, position));
  }
  
  public void showDeleteConfirm(int position)
  {
    this.confirmDialog = DialogFactory.showConfirmDialog(this.context, "", "是否删除该贴", new PostDeleteConfirmCallback(this, position), new PostDeleteCancelCallback(this), true);
    this.confirmDialog.show();
  }
  
  /**
   * The context must be an Activity for the loading dialog. The topic id is read at this index
   * now, and PostDeleteCallback later removes that same index.
   */
  private void deletePost(int position)
  {
    this.progressDialog = DialogFactory.showLoadingDialog((Activity)this.context, "正在删除该贴...");
    this.progressDialog.show();
    ApiRequestHelper.sendRequest(new TopicIdParameter(getItems().get(position).getTopicId()), new PostDeleteCallback(this, position));
  }
  
  public int getCount()
  {
    return getItems().size();
  }
  
  public Object getItem(int position)
  {
    return null;
  }
  
  public long getItemId(int position)
  {
    return 0L;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // A List never equals a String, so only a null list skips binding, and then the recycled view
    // comes back unchanged.
    if ((getItems() != null) && (!getItems().equals("")))
    {
      ProblemDetailHolder holder;
      if (convertView == null)
      {
        holder = new ProblemDetailHolder();
        convertView = createItemView(holder);
        convertView.setTag(holder);
      }
      else
      {
        holder = (ProblemDetailHolder)convertView.getTag();
      }
      CommunityListResponse.CommunityTopic topic = getItems().get(position);
      String creatorId = topic.getCreator().getUserId();
      // The user id comes from shared preferences. If it or the creator id is null, the row is not
      // treated as the poster's.
      String userId = PreferenceUtils.getString("shared_preferences_set", "user_id", null);
      boolean isOwner = (creatorId != null) && (userId != null) && (creatorId.equals(userId));
      // Always equals isOwner: creator u1 with user u1 makes both true, and a null user makes both
      // false.
      boolean deleteVisible = (creatorId != null) && (userId != null) && (creatorId.equals(userId)) ? true : isOwner;
      holder.content.bindContentWithTop(topic.getContent(), topic.getSmallPictureUrl(), topic.getPictureUrl(), topic.getAvgScore(), this.scoreMode, topic.getBest());
      String countText;
      // With 0 posts the label is the bare word. With 3 posts it reads 3人评分 in score mode and 3人评论
      // otherwise.
      if (this.scoreMode) {
        countText = topic.getPostCount() == 0 ? "评分" : topic.getPostCount() + "人评分";
      } else {
        countText = topic.getPostCount() == 0 ? "评论" : topic.getPostCount() + "人评论";
      }
      holder.userInfo.bindUser(topic.getCreator().getGender(), topic.getCreator().getAvatarUrl(), topic.getCreator().getNickName(), topic.getCreateTime(), countText, topic.getCreator().isSuperScholar(), topic.getCreator().getUserId(), topic.getCreator().isVip());
      holder.userInfo.setDeleteVisible(deleteVisible);
      // Bound again on each getView, so a recycled row's listener carries the row's current
      // position.
      bindDeleteListener(holder.userInfo, position);
    }
    return convertView;
  }
  
  public void onClick(View view)
  {
    if ((view != null) && ((view.getTag() instanceof ProblemDetailHolder))) {}
  }
  
  public void setScoreMode(boolean scoreMode)
  {
    this.scoreMode = scoreMode;
  }
  
  /**
   * Returns null without a holder. Otherwise it fills the holder's two views from the inflated
   * row.
   */
  public View createItemView(ProblemDetailHolder holder)
  {
    View itemView = null;
    if (holder != null)
    {
      itemView = LayoutInflater.from(this.context).inflate(R.layout.community_list_view_item, null);
      holder.content = ((CommonFollowUpContent)itemView.findViewById(R.id.community_list_content));
      holder.userInfo = ((CommonFollowUpUserInfo)itemView.findViewById(R.id.community_list_user_bottom));
    }
    return itemView;
  }
  
  public void setTeacherMode(boolean teacherMode)
  {
    this.teacherMode = teacherMode;
  }
  
  public List<CommunityListResponse.CommunityTopic> getItems()
  {
    return this.items;
  }
  
  public void setItems(List<CommunityListResponse.CommunityTopic> list)
  {
    this.items = list;
  }
  
  /**
   * Appends in place to the stored list, and the caller refreshes the view.
   */
  public void addItems(List<CommunityListResponse.CommunityTopic> list)
  {
    this.items.addAll(list);
  }
  
  /**
   * Child views of one row, kept as that row's tag.
   */
  public class ProblemDetailHolder
  {
    CommonFollowUpContent content;
    CommonFollowUpUserInfo userInfo;
    
    public ProblemDetailHolder() {}
  }
}
