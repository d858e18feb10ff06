/*
 * Filters a friend list by screen name and shows the matches in a ListView. The list is not
 * fetched here: nextRequestCode wires up the views and takes the static
 * UserAddVBFriendPhoneActivity.contactList. filterFriends rebuilds the shown results from that
 * list on create, on restart and on each search-button tap. An empty source list or an empty match
 * set switches the error view to ERROR instead. onResume and onPause forward lifecycle events to
 * the Umeng and JPush SDKs.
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
import com.sybelio.studycraft.adapter.ContactListAdapter;
import com.sybelio.studycraft.api.ContactListResponseData;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UserAddVBFriendPhoneSearchActivity extends BaseActivity implements View.OnClickListener {

    private TagLogger log = new TagLogger("UserAddVBFriendPhoneSearchActivity");

    private EditText searchEdit;

    public static final String VB_FRIEND_ITEM_KEY = "user_vb_frient_item";

    /**
     * Same list object as UserAddVBFriendPhoneActivity.contactList, read once in nextRequestCode.
     * Later reassignments of that static field are not seen here, though changes to the list's
     * contents are.
     */
    private List<ContactListResponseData.Contact> friends; // 微博互粉用户
    private TextView searchButton;
    private ListView resultListView;
    private ContactListAdapter adapter;
    CustomErrorInfoView errorView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_add_friend_phone_search_view);
        // Must run before filterFriends, which reads the searchEdit, errorView and adapter set up
        // there. nextRequestCode also calls filterFriends at its end, so the list is filtered
        // twice on create.
        nextRequestCode();
        filterFriends();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-filters on return, picking up items added to the shared list while the screen was
        // stopped.
        filterFriends();
    }

    private void nextRequestCode() {
        resultListView = (ListView) findViewById(R.id.user_phone_listview);
        errorView = (CustomErrorInfoView) findViewById(R.id.user_error_view);
        errorView.setOnClickListener(new UserAddVBFriendPhoneSearchRetryListener(this));
        findViewById(R.id.search_student_back_button).setOnClickListener(new UserAddVBFriendPhoneSearchCloseListener(this));
        searchEdit = (EditText) findViewById(R.id.student_search_edit);
        searchEdit.setOnEditorActionListener(new UserAddVBFriendPhoneSearchEditorActionListener(this));
        friends = UserAddVBFriendPhoneActivity.contactList;
        searchButton = (TextView) findViewById(R.id.student_search_button);
        searchButton.setOnClickListener(this);
        adapter = new ContactListAdapter(this);
        resultListView.setAdapter(adapter);
        filterFriends();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.student_search_button:
                filterFriends();
                break;

            default:
                break;
        }
    }

    /**
     * Matching is a case-sensitive substring test on getScreenName. For example, the query "an"
     * keeps "Dan" but not "ANNE", and entries with an empty name never match a non-empty query.
     */
    final void filterFriends() {
        // This early return leaves the list view's visibility and the adapter's items as they
        // were.
        if (friends == null || friends.size() == 0) {
            ToastUtil.showShortToast("没有微博互粉用户").show();
            errorView.setViewState(CustomErrorInfoView.ViewState.ERROR, "没有记录");
            return;
        }
        List<ContactListResponseData.Contact> result = new ArrayList<ContactListResponseData.Contact>();
        if (StringUtils.isEmpty(searchEdit.getText().toString())) {
            // An empty query shows the whole source list, so the adapter then holds the same list
            // object as friends.
            result = friends;
        } else {
            for (int i = 0; i < friends.size(); i++) {
                String name = friends.get(i).getScreenName();
                if (!StringUtils.isEmpty(name) && name.contains(searchEdit.getText().toString())) {
                    result.add(friends.get(i));
                }
            }
        }
        // With no matches the list is hidden. The adapter keeps its previous items until the next
        // non-empty result replaces them.
        if (result == null || result.size() == 0) {
            errorView.setViewState(CustomErrorInfoView.ViewState.ERROR, "没有记录");
            resultListView.setVisibility(View.GONE);
        } else {
            adapter.setItems(result);
            adapter.notifyDataSetChanged();
            errorView.setViewState(CustomErrorInfoView.ViewState.SUCCESS);
            resultListView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

}
