/*
 * Feeds community topics to a ListView: each row shows the topic content and an author bar with a
 * comment label, and delete is enabled only on the signed-in user's own topics. getView attaches a
 * ClassSpaceItemClickListener that carries the row position, and that listener either opens the
 * detail screen or calls showDeleteConfirm. The confirm and cancel callbacks read the shared
 * confirmDialog field. deletePost stores progressDialog before sending the request, and
 * ClassSpaceDeleteCallback later dismisses it and removes the item at that same position.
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
import com.sybelio.studycraft.api.CommunityListResponse.CommunityTopic;
import com.sybelio.studycraft.api.ContentTargetRequest;
import com.sybelio.studycraft.view.CommonFollowUpContent;
import com.sybelio.studycraft.view.CommonFollowUpUserInfo;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.dialog.CustomAlertDialog;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassSpaceAdapter extends BaseAdapter implements View.OnClickListener {

	private TagLogger logger = new TagLogger("ClassSpaceListAdapter");

	/**
	 * Backing list shared with the click and delete callbacks, which index it by the position
	 * captured at bind time; setItems replaces the reference, while addItems appends in place.
	 */
	private List<CommunityListResponse.CommunityTopic> items = new ArrayList<CommunityListResponse.CommunityTopic>();

	Context context = null;

	Dialog progressDialog;

	/**
	 * Assigned by showDeleteConfirm and read by both dialog callbacks when they fire, so it holds
	 * the dialog shown last.
	 */
	CustomAlertDialog confirmDialog;

	public ClassSpaceAdapter(Context context) {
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
		if (getItems() == null || getItems().equals("")) {
			return convertView;
		}
		ClassSpaceHolder holder;
		// Rows are recycled: only when no convertView is given is a row inflated and its holder
		// stored as the tag; otherwise the holder is read back from the tag.
		if (convertView == null) {
			holder = new ClassSpaceHolder();
			convertView = createItemView(holder);
			convertView.setTag(holder);
		} else {
			holder = (ClassSpaceHolder) convertView.getTag();
		}
		CommunityTopic topic = getItems().get(position);
        String creator = topic.getCreator().getUserId();
        Boolean isSelf = false, isTeacher = false;
        // Signed-in user's id from shared preferences; when none is stored it is null and no row
        // counts as the user's own.
        String currentUser = PreferenceUtils.getString("shared_preferences_set", "user_id", null);
        if(creator != null && currentUser != null && creator.equals(currentUser)){
        	isSelf = true;
        }
        // Ends with isTeacher true only when creator and current user are both non-null and equal,
        // the same test as isSelf, and that flag alone drives setDeleteVisible below.
        if(creator != null && currentUser != null && creator.equals(currentUser)){
        	isTeacher = true;
        } else {
        	isTeacher = isSelf;
        }
		holder.contentView.bindContentWithTop(topic.getContent(), topic.getSmallPictureUrl(),
				topic.getPictureUrl(), topic.getAvgScore(), false, topic.getBest());
		String message = "";
        // Comment label: zero posts shows just "评论", otherwise the count is prefixed, e.g. 5 posts
        // gives "5人评论".
        if(topic.getPostCount() == 0){
        	message = "评论";
        }else{
        	message = topic.getPostCount()+"人评论";
        }
        String userName = "";
        // Prefers the creator's remark name and falls back to the display name when the remark is
        // null or empty.
        if(StringUtils.isEmpty(topic.getCreator().getRemarkName())){
        	userName = topic.getCreator().getDisplayName();
        }else{
        	userName = topic.getCreator().getRemarkName();
        }
		holder.userInfoView.bindUser(topic.getCreator().getGender(), topic.getCreator().getAvatarUrl(),
				userName, topic.getCreatedAt(), message, topic.getCreator().isSuperScholar(),
				topic.getCreator().getUserId(),topic.getCreator().isVip());
		holder.userInfoView.setDeleteVisible(isTeacher);
		// Rebound on every call so a recycled row carries its current position, not the one it was
		// first bound with.
		bindActionListener(holder.userInfoView, position);
		return convertView;
	}

	private void bindActionListener(CommonFollowUpUserInfo userInfoView, int index) {
		userInfoView.setReplyClickListener(new ClassSpaceItemClickListener(this, index));
	}

	public void showDeleteConfirm(int position) {
		confirmDialog = DialogFactory.showConfirmDialog(context, "", "是否删除该贴",
				new ClassSpaceConfirmCallback(this, position), new ClassSpaceCancelCallback(this), true);
		confirmDialog.show();
	}
	
	void deletePost(int position){
		// Casts the context to Activity, so the adapter must be built with one; the dialog is kept
		// in progressDialog so the delete callback can dismiss it.
		progressDialog = DialogFactory.showLoadingDialog((Activity) context, "正在删除该贴...");
		progressDialog.show();
		CommunityTopic currentCommunityTopic = getItems().get(position);
		// Sends a ContentTargetRequest for the topic id; the response goes to
		// ClassSpaceDeleteCallback with the same position.
		ApiRequestHelper.sendRequest(
				new ContentTargetRequest(currentCommunityTopic.getTopicId(), 1),
				new ClassSpaceDeleteCallback(this, position));
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}

		if (v.getTag() instanceof ClassSpaceHolder) {

		}
	}

	public class ClassSpaceHolder {
		CommonFollowUpContent contentView;
		CommonFollowUpUserInfo userInfoView;
	}

	/**
	 * Inflates one row and caches its content and user-info views in the holder; a null holder
	 * yields null.
	 */
	public View createItemView(ClassSpaceHolder holder) {
		if (holder != null) {
			View view = LayoutInflater.from(context).inflate(R.layout.community_list_view_item, null);
			holder.contentView = (CommonFollowUpContent) view.findViewById(R.id.community_list_content);
			holder.userInfoView = (CommonFollowUpUserInfo) view.findViewById(R.id.community_list_user_bottom);
			return view;
		}
		return null;
	}

	public List<CommunityTopic> getItems() {
		return items;
	}

	public void setItems(List<CommunityTopic> items) {
		this.items = items;
	}

	public void addItems(List<CommunityTopic> infos) {
		this.items.addAll(infos);
	}

}
