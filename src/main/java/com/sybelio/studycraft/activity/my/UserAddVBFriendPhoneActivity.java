/*
 * Lists friends fetched for a uid and access token supplied by the starting intent. It shows them
 * through a ContactListAdapter in the same layout the address-book screen uses. Each load, at
 * creation and on every restart, empties the static contactList. It then sends one
 * UidTokenApiParameter request, answered by UserAddVBFriendPhoneDataCallback.
 */
package com.sybelio.studycraft.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.ContactListResponseData.Contact;
import com.sybelio.studycraft.api.UidTokenApiParameter;
import com.sybelio.studycraft.adapter.ContactListAdapter;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomErrorInfoView.ViewState;

import java.util.ArrayList;
import java.util.List;

public class UserAddVBFriendPhoneActivity extends BaseActivity implements View.OnClickListener {

	private TagLogger logger = new TagLogger("UserAddVBFriendPhoneActivity");
	CustomErrorInfoView errorView = null;
	private CommonHeaderView headerView;
	ListView listView;
	ContactListAdapter adapter;
	private String uid;
	private String accessToken;
	
	/**
	 * Keys set by UserAddFriendViewActivity.onResult; a missing extra leaves uid or accessToken
	 * null, and that null goes into the request unchanged.
	 */
	public static final String EXTRA_UID = "uid";
	public static final String EXTRA_ACCESS_TOKEN = "access_token";
	/**
	 * Static, so its contents outlive this activity; loadFriends empties it before every request.
	 */
	public static List<Contact> contactList = new ArrayList<Contact>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_add_friend_phone_view);
		uid = getIntent().getStringExtra(EXTRA_UID);
		accessToken = getIntent().getStringExtra(EXTRA_ACCESS_TOKEN);
		nextRequestCode();
		// Set after nextRequestCode, since errorView is only assigned there.
		errorView.setState(ViewState.LOADING);
		loadFriends();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		loadFriends();
	}

	private void nextRequestCode() {
		headerView = (CommonHeaderView) findViewById(R.id.user_friend_header_title);
		headerView.setLeftText(getResources().getString(R.string.normal_back));
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.VISIBLE);
		headerView.setRightIcon(R.drawable.user_friend_search_white);
		headerView.setCenterTitle("微博好友");
		headerView.setOnHeaderClickListener(new UserAddVBFriendPhoneHeaderListener(this));
		listView = (ListView) findViewById(R.id.user_phone_listview);
		errorView = (CustomErrorInfoView) findViewById(R.id.user_error_view);
		errorView.setOnClickListener(new UserAddVBFriendPhoneRetryListener(this));
		adapter = new ContactListAdapter(this);
		listView.setAdapter(adapter);
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	final void loadFriends() {
		// Emptied before the request goes out, so a reload never starts from the previous entries.
		contactList.clear();
		ApiRequestHelper.sendRequest(new UidTokenApiParameter(uid, accessToken),
				new UserAddVBFriendPhoneDataCallback(this));
	}

	/**
	 * Overridden without calling super, so nothing, view state included, is written to outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// do nothing
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this); // 统计时长
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
}
