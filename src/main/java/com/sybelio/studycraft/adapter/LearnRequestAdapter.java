/*
 * Lists requests to join a learning group as LearnRequestItemView rows and lets the viewer accept
 * one. A tap goes from LearnRequestClickListener to onJoinClick and then requestJoin, which shows
 * a loading dialog, builds a LoginParameter from that user's id and sends it. LearnJoinCallback
 * later dismisses the same progressDialog field and updates or removes the row. The context must
 * be an Activity, because requestJoin casts it to one for the dialog.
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
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.LoginParameter;
import com.sybelio.studycraft.api.UserProfile;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.LearnRequestItemView;

import java.util.ArrayList;
import java.util.List;

public class LearnRequestAdapter extends BaseAdapter {

	private List<UserProfile> items = new ArrayList<UserProfile>();
	private Context context = null;
	private CustomAlertDialog alertDialog;
	/**
	 * Package-private so the callback can dismiss it; each request overwrites it, so overlapping
	 * requests share one field and only the newest dialog is referenced.
	 */
	Dialog progressDialog;

	public LearnRequestAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return getItems().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; rows are read through getItems instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItems() == null) {
			return convertView;
		}

		LearnRequestViewHolder holder = null;
		if (null == convertView) {
			holder = new LearnRequestViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.learn_manager_request_item, null);
			holder.itemView = (LearnRequestItemView) convertView.findViewById(R.id.learn_request_id);
			convertView.setTag(holder);
		} else {
			holder = (LearnRequestViewHolder) convertView.getTag();
		}

		UserProfile user = getItems().get(position);
		if (user != null) {
			// Numbers are turned into text by concatenation with "", and the accepted flag is true
			// only when getAccepted is exactly 1.
			holder.itemView.bindData(user.getAvatarUrl(), user.getNickName(), user.getPkScore() + "", user.getFightTotal() + "", user.getFightWin() + "", (1 == user.getAccepted()));
		}

		// Rebound on every call so a recycled row reports the position it now shows.
		bindClickListener(holder.itemView, position);

		return convertView;
	}

	private void bindClickListener(LearnRequestItemView view, int position) {
		view.setOnJoinClickListener(new LearnRequestClickListener(this, position));
	}

	public void onJoinClick(int position) {
		requestJoin(position);
	}

	private void requestJoin(int position) {
		// The dialog is shown before the request is sent so that both callback paths have one to
		// dismiss.
		progressDialog = DialogFactory.showLoadingDialog((Activity) context, "正在提交...");
		progressDialog.show();
		LoginParameter param = new LoginParameter(getItems().get(position).getUserId(), 1);
		ApiRequestHelper.sendRequest(param, new LearnJoinCallback(this, position));
	}

	public List<UserProfile> getItems() {
		return items;
	}

	public void appendItems(List<UserProfile> items) {
		// Adds in place, so after setItems it changes the list the caller passed in.
		this.items.addAll(items);
	}

	public void setItems(List<UserProfile> items) {
		this.items = items;
	}

	public class LearnRequestViewHolder {
		LearnRequestItemView itemView;
	}

}
