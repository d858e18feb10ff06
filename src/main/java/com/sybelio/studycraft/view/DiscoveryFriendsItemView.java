/*
 * Card for one recommended-friends group: a title, a list of users and an optional footer link.
 * bindData fills the card from a RecommendGroup. Tapping the footer opens the group's detail
 * screen, using the group stored in the footer's tag. Tapping a user opens that user's profile
 * unless it is the signed-in user. The adapter and listeners are wired once after inflation and
 * reused across binds.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.OtherUserInfoActivity;
import com.sybelio.studycraft.activity.community.DiscoveryFriendDetailActivity;
import com.sybelio.studycraft.adapter.CollectFansAdapter;
import com.sybelio.studycraft.api.RecommendListResponseData;
import com.sybelio.studycraft.api.UserProfile;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

public class DiscoveryFriendsItemView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    public DiscoveryFriendsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoveryFriendsItemView(Context context) {
        super(context);
    }

    private TextView titleView;

    private ListViewForScrollViewExpand listView;

    private CollectFansAdapter friendAdapter;

    private TextView footerView;

    /**
     * The adapter is created here and bindData only swaps its data, so the list keeps one adapter
     * for the view's lifetime.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = (TextView) findViewById(R.id.discovery_friend_title);
        listView = (ListViewForScrollViewExpand) findViewById(R.id.list_view);
        footerView = (TextView) findViewById(R.id.discovery_friend_footer);
        footerView.setOnClickListener(this);

        friendAdapter = new CollectFansAdapter(getContext());
        listView.setAdapter(friendAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * An empty title leaves the previous text in place, so a reused card can show an older title.
     * The footer is tagged with the group only when it is shown, and onClick reads that tag back.
     */
    public void bindData(RecommendListResponseData.RecommendGroup group) {
        if (!StringUtils.isEmpty(group.title)) {
            titleView.setText(group.title);
        }
        friendAdapter.setFans(group.users);
        friendAdapter.notifyDataSetChanged();
        if (!StringUtils.isEmpty(group.more)) {
            footerView.setVisibility(View.VISIBLE);
            footerView.setText(group.more);
            footerView.setTag(group);
        } else {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * Only the footer is registered with this listener, so the tag is the group set in bindData.
     * The detail screen receives the group's type and title under key_type and key_title.
     */
    @Override
    public void onClick(View v) {
        RecommendListResponseData.RecommendGroup group = (RecommendListResponseData.RecommendGroup) v.getTag();
        Intent intent = new Intent(getContext(), DiscoveryFriendDetailActivity.class);
        intent.putExtra("key_type", group.type);
        intent.putExtra("key_title", group.title);
        getContext().startActivity(intent);
    }

    /**
     * The user at this position is looked up in the adapter, and their id is compared with the one
     * saved under user_id in shared_preferences_set. When they match, the tap is on yourself and
     * nothing happens.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserProfile userProfile = friendAdapter.getFanAt(position);
        String user_id = PreferenceUtils.getString("shared_preferences_set", "user_id", "");
        if (!StringUtils.isEqual(userProfile.getUserId(), user_id)) {
            Intent intent = new Intent(getContext(), OtherUserInfoActivity.class);
            intent.putExtra("user_id", userProfile.getUserId());
            getContext().startActivity(intent);
        }
    }
}
