/*
 * Filters the list held in UserAddFriendPhoneActivity.contactList by contact name and shows the
 * matches in an AddFriendAdapter list. The filter runs at creation, on restart and whenever the
 * search button is pressed. With no contacts at all it shows a toast and the error view and leaves
 * the list untouched. With contacts but no matches it hides the list behind the error view.
 */
package com.sybelio.studycraft.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.UserFriendApiResponseData.UserFriend;
import com.sybelio.studycraft.adapter.AddFriendAdapter;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomErrorInfoView.ViewState;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UserAddFriendPhoneSearchActivity extends BaseActivity implements
		View.OnClickListener {

	public static final String ITEM_EXTRA_KEY = "user_frient_item";
	
	private TagLogger logger = new TagLogger("UserAddFriendPhoneSearchActivity");

	CustomErrorInfoView errorView = null;
	private ListView listView;
	private AddFriendAdapter adapter;
	private EditText searchEdit;
	private TextView searchButton;
	private List<UserFriend> friends;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_add_friend_phone_search_view);
		nextRequestCode();
		filterContacts();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		filterContacts();
	}

	private void nextRequestCode() {
		listView = (ListView) findViewById(R.id.user_phone_listview);
		errorView = (CustomErrorInfoView) findViewById(R.id.user_error_view);
		errorView.setOnClickListener(new UserAddFriendPhoneSearchRetryClickListener(this));
		findViewById(R.id.search_student_back_button).setOnClickListener(
				new UserAddFriendPhoneSearchBackClickListener(this));
		searchEdit = (EditText) findViewById(R.id.student_search_edit);
		searchEdit.setOnEditorActionListener(new UserAddFriendPhoneSearchEditorActionListener(this));
		// Takes the shared static list by reference, so later changes to that list are seen here
		// without assigning friends again.
		friends = UserAddFriendPhoneActivity.contactList;
		searchButton = (TextView) findViewById(R.id.student_search_button);
		searchButton.setOnClickListener(this);
		adapter = new AddFriendAdapter(this);
		listView.setAdapter(adapter);
		
		// Runs only after errorView, searchEdit and friends are assigned above, since
		// filterContacts reads all three.
		filterContacts();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.student_search_button:
			filterContacts();
			break;
		}
	}
	
	final void filterContacts() {
		List<UserFriend> list = new ArrayList<UserFriend>();
		// An empty source returns early, so the list view keeps whatever visibility and items it
		// already had.
		if(friends == null || friends.size() ==0) {
			ToastUtil.showShortToast("没有通讯记录，或者未打开通讯录权限").show();
			errorView.setState(ViewState.ERROR,"没有记录");
			return;
		} else {
			if(StringUtils.isEmpty(searchEdit.getText().toString())) {
				// Empty search text shows every contact, and the adapter then receives the shared
				// list itself rather than a new one.
				list = friends;
			} else {
				for(int i=0;i<friends.size();i++) {	
					String name = friends.get(i).getName();
					// Matching is a case-sensitive substring test on the name; e.g. the query "an"
					// keeps "Dan" but not "AN". Contacts with an empty or null name never match.
					if(!StringUtils.isEmpty(name) && name.contains(searchEdit.getText().toString())) {
						list.add(friends.get(i)); 
					}				
				}
			}
		}
		// list cannot be null at this point; the check catches a search that matched nothing.
		if(list == null || list.size() == 0) {
			errorView.setState(ViewState.ERROR,"没有记录");
			listView.setVisibility(View.GONE);
		} else {
			adapter.setItems(list);
			adapter.notifyDataSetChanged(); 
			errorView.setState(ViewState.SUCCESS);
			listView.setVisibility(View.VISIBLE);
		}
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
