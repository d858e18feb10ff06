/*
 * Reads every phone number from the device contacts and packs the numbers with their display names
 * into one JSON array string. That string goes out in a single request whose result goes to
 * UserAddFriendPhoneCallback. onCreate wires the header, list and error view first, then shows the
 * loading state and loads. onRestart repeats the load each time the activity comes back from being
 * stopped. The static contactList is the same list object that UserAddFriendPhoneSearchActivity
 * takes as its friends and filters.
 */
package com.sybelio.studycraft.activity.my;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.ContactsApiParameter;
import com.sybelio.studycraft.api.UserFriendApiResponseData.UserFriend;
import com.sybelio.studycraft.adapter.AddFriendAdapter;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomErrorInfoView.ViewState;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAddFriendPhoneActivity extends BaseActivity implements View.OnClickListener {

	private TagLogger logger = new TagLogger("UserAddFriendPhoneActivity");
	CustomErrorInfoView errorView = null;
	private CommonHeaderView headerView;
	ListView listView;
	AddFriendAdapter adapter;
	
	/**
	 * Static, so it outlives this activity; the search activity holds a reference to this exact
	 * list, not a copy of it.
	 */
	public static List<UserFriend> contactList = new ArrayList<UserFriend>();
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_add_friend_phone_view);
		// Must run before setState below, because errorView is only assigned inside it.
		nextRequestCode();
		errorView.setState(ViewState.LOADING);
		loadContacts();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		loadContacts();
	}

	private void nextRequestCode() {
		headerView = (CommonHeaderView) findViewById(R.id.user_friend_header_title);
		headerView.setLeftText(getResources().getString(R.string.normal_back));
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.VISIBLE);
		headerView.setRightIcon(R.drawable.user_friend_search_white);
		headerView.setCenterTitle("通讯录好友");
		headerView.setOnHeaderClickListener(new UserAddFriendPhoneHeaderListener(this));
		listView = (ListView) findViewById(R.id.user_phone_listview);
		errorView = (CustomErrorInfoView) findViewById(R.id.user_error_view);
		errorView.setOnClickListener(new UserAddFriendPhoneRetryClickListener(this));
		adapter = new AddFriendAdapter(this);
		listView.setAdapter(adapter);
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * An empty JSON string means there is nothing to upload, so the error state is shown and no
	 * request is sent; otherwise the whole string goes out in one request.
	 */
	final void loadContacts() {
		String contactStr = readPhoneContacts();
		if(StringUtils.isEmpty(contactStr)) {
			ToastUtil.showShortToast("没有通讯记录，或者未打开通讯录权限").show();
			errorView.setState(ViewState.ERROR,"没有记录");
		} else {
			ApiRequestHelper.sendRequest(new ContactsApiParameter(contactStr),
					new UserAddFriendPhoneCallback(this));
		}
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

	// 读取手机通讯录信息
    private String readPhoneContacts() {
    	//得到ContentResolver对象
    	Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
    	// The query yields one row per phone number, not per contact, so a contact with two
    	// numbers gives two JSON entries with the same name. A null cursor skips straight to
    	// returning an empty string.
    	if (cursor != null) {
    		try {
    			JSONArray jsonA = new JSONArray();
    			while (cursor.moveToNext()) {
    				//取得联系人NAME
    				String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
    				//取得电话号码
    				int phoneColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
    				String phoneNumber = cursor.getString(phoneColumn);
    				// Rows without a number are dropped; a null name leaves the entry with only
    				// the mobile key, since JSONObject.put with a null value stores nothing.
    				if (!StringUtils.isEmpty(phoneNumber)) {
    					JSONObject jsonO = new JSONObject();
    					jsonO.put("mobile", phoneNumber);
    					jsonO.put("name", contactName);
    					jsonA.put(jsonO); 						
    				}
    			}
    			
    			// An array with no entries becomes the empty string, not "[]", which loadContacts
    			// treats like an unreadable address book; e.g. three rows all lacking numbers give
    			// "".
    			String phoneInfo = "";
    			if (null != jsonA && jsonA.length() != 0) {
					phoneInfo = jsonA.toString();
				}
    			logger.error(phoneInfo);
    			cursor.close();
    			return phoneInfo;
    		} catch (JSONException e) {
    			if (cursor != null) {
    				cursor.close();
    			}
    			return "";
    		}
    	}
    	return "";
    }
}
