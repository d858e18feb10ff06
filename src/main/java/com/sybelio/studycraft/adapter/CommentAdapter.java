/*
 * Lists comments with avatar, name, gender icon, floor label, time and an optional delete button,
 * and runs the delete flow. Tapping the delete button calls onClick with the Comment stored in the
 * button's tag, which opens a confirm dialog. Its confirm listener closes the dialog and calls
 * deleteComment, which shows a loading dialog and sends a CommentIdRequest. CommentDeleteCallback
 * dismisses that dialog and, on success, removes the comment from this adapter's list and redraws.
 * The confirmDialog and deleteDialog fields are read by those helper classes, so each must be
 * assigned before its helper runs.
 */
package com.sybelio.studycraft.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelio.dialog.CustomAlertDialog;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.CommentIdRequest;
import com.sybelio.studycraft.api.CommentListResponse.Comment;
import com.sybelio.studycraft.api.CommunityListResponse;
import com.sybelio.studycraft.api.GroupPostsRequest;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.HeadIconView;
import com.sybelio.studycraft.channel.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter implements View.OnClickListener {
	
	/**
	 * Package-private so CommentDeleteConfirmListener and CommentDeleteCancelListener can dismiss
	 * it. It is reassigned on each showDeleteConfirm call.
	 */
	CustomAlertDialog confirmDialog;
	/**
	 * Package-private so CommentDeleteCallback can dismiss it once the request returns.
	 */
	Dialog deleteDialog;
	private List<Comment> items = new ArrayList<Comment>();
	private Context context = null;
	private ArticleRequestManager<GroupPostsRequest, CommunityListResponse> requestCache = new ArticleRequestManager<GroupPostsRequest, CommunityListResponse>();

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public CommentAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Returns null only when pos is at or past the end of the list.
	 */
	public Comment getItemAt(int pos) {
		if (pos < getCount()) {
			return items.get(pos);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup root) {
		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(
					R.layout.self_study_comment_list_view_item, null, false);
			CommentHolder holder = new CommentHolder();
			holder.headIcon = (HeadIconView) contentView
					.findViewById(R.id.comment_user_head_icon);
			holder.nameView = (TextView) contentView
					.findViewById(R.id.comment_user_name);
			holder.timeView = (TextView) contentView
					.findViewById(R.id.comment_time);
			holder.deleteButton = (ImageView) contentView
					.findViewById(R.id.comment_delete);
			holder.contentView = (TextView) contentView
					.findViewById(R.id.comment_content);
			// Set once per inflated row. Which comment it acts on comes from the tag that each
			// getView call resets.
			holder.deleteButton.setOnClickListener(this);
			contentView.setTag(holder);
		}
		CommentHolder holder = (CommentHolder) contentView.getTag();
		Comment comment = getItemAt(position);

		if (comment != null && comment.user != null) {
			holder.headIcon.setAvatarAndBadges(comment.user.getAvatarUrl(),
					false, false);
			holder.headIcon.bindProfileClick(comment.user.getUserId());
			holder.nameView.setText(comment.user.getNickName());

			// "M" or "F" puts the matching icon at the right of the name. Any other value clears
			// the drawables, so a recycled row drops an earlier icon.
			if (comment.user.getGender().equals("M")) {
				holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null,
						null,
						context.getResources().getDrawable(
								R.drawable.user_male_icon), null);
			} else if (comment.user.getGender().equals("F")) {
				holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null,
						null,
						context.getResources().getDrawable(
								R.drawable.user_female_icon), null);
			} else {
				holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null,
						null, null, null);
			}
			
			// Position is zero-based, so the first comment reads "1楼 " followed by its formatted
			// create time.
			holder.timeView.setText((position+1) + "楼" + ' '
					+ TimeFormatter.format(comment.createTime));
			
			// onClick reads this tag to learn which comment to delete.
			holder.deleteButton.setTag(comment);
			if (comment.deletable) {
				holder.deleteButton.setVisibility(View.VISIBLE);
			} else {
				holder.deleteButton.setVisibility(View.GONE);
			}
			
			holder.contentView.setText(comment.content);
		}
		return contentView;
	}

	/**
	 * Builds a new confirm dialog on every call and stores it in confirmDialog, where the
	 * listeners dismiss it.
	 */
	public void showDeleteConfirm(final Comment comment) {
		confirmDialog = DialogFactory.showConfirmDialog(context, "",
				"是否删除评论",
				new CommentDeleteConfirmListener(this,comment),
				new CommentDeleteCancelListener(this), true);
		confirmDialog.show();
	}

	/**
	 * Casts context to Activity for the loading dialog, so this adapter must be built with an
	 * Activity before a delete is attempted. The reply goes to a CommentDeleteCallback that holds
	 * this adapter and the comment.
	 */
	void deleteComment(final Comment comment) {
		deleteDialog = DialogFactory.showLoadingDialog((Activity) context,
				"正在删除该贴...");
		deleteDialog.show();
		ApiRequestHelper.sendRequest(new CommentIdRequest(comment.commentId),
				new CommentDeleteCallback(this,comment));
	}

	@Override
	public void onClick(View v) {
		showDeleteConfirm((Comment) v.getTag());
	}

	public List<Comment> getItems() {
		return items;
	}

	public void setItems(List<Comment> items) {
		this.items = items;
	}

	public void addItems(List<Comment> items) {
		this.items.addAll(items);
	}

	private class CommentHolder {
		public HeadIconView headIcon;

		public TextView nameView;

		public TextView timeView;

		public ImageView deleteButton;

		public TextView contentView;

	}
}
