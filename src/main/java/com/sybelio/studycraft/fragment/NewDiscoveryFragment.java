/*
 * Shows a fixed four-entry discovery menu under a message-notification header. onViewCreated
 * subscribes the header view to five community and FAQ notice codes, gives it a plain and a "new"
 * drawable, and fills the list adapter with items that each pair an icon, a label and a target
 * class. onItemClick turns the tapped item into an Intent, while a tap on the header opens
 * CommunityMessageActivity. The header's subscriptions are released in onDestroy, and Umeng page
 * timing is bracketed by onResume and onPause.
 */
package com.sybelio.studycraft.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.FragementContainerActivity;
import com.sybelio.studycraft.activity.community.CommunityMessageActivity;
import com.sybelio.studycraft.activity.personpk.PKFirstSelectActivtiy;
import com.sybelio.studycraft.adapter.DiscoveryListAdapter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.NotificationTextView;

import java.util.ArrayList;
import java.util.List;

public class NewDiscoveryFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ListView discoveryList;
	private NotificationTextView notificationView;
	private DiscoveryListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.new_discovery_fragment_layout,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		discoveryList = (ListView) view.findViewById(R.id.discovery_list);
		notificationView = (NotificationTextView) view
				.findViewById(R.id.info_message_view);
		// Each code is registered separately, but all of them are released together by
		// unregisterAll in onDestroy.
		notificationView.register(EventCodes.COMMUNITY_TOPIC_NOTICE_RECEIVED);
		notificationView.register(EventCodes.COMMUNITY_REPLY_NOTICE_RECEIVED);
		notificationView.register(EventCodes.FAQ_ASKER_NOTICE_RECEIVED);
		notificationView.register(EventCodes.FAQ_RESOLVED_NOTICE_RECEIVED);
		notificationView.register(EventCodes.FAQ_ANSWERER_NOTICE_RECEIVED);
		notificationView.setNewDrawables(R.drawable.community_home_header_message,
                R.drawable.community_home_header_message_new);
		notificationView.setOnClickListener(this);
		adapter = new DiscoveryListAdapter(getActivity());
		// Only the first item targets an Activity; the other three target Fragment classes, which
		// onItemClick hosts inside FragementContainerActivity.
		List<DiscoveryListAdapter.DiscoveryItem> items = new ArrayList<DiscoveryListAdapter.DiscoveryItem>();
		items.add(new DiscoveryListAdapter.DiscoveryItem(R.drawable.pk_icon,
				"竞技", PKFirstSelectActivtiy.class));
		items.add(new DiscoveryListAdapter.DiscoveryItem(R.drawable.qa, "问答",
				AnswerFragment.class));
		items.add(new DiscoveryListAdapter.DiscoveryItem(R.drawable.community,
				"社区", DiscoveryFragment.class));
		items.add(new DiscoveryListAdapter.DiscoveryItem(R.drawable.friends,
				"发现好友", DiscoveryFriendFragment.class));
		adapter.setItems(items);
		discoveryList.setAdapter(adapter);
		discoveryList.setOnItemClickListener(this);
	}

	/**
	 * Writes nothing into the bundle; the list and header are rebuilt in onViewCreated each time
	 * the view is created.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

	}

	@Override
	public void onClick(View v) {
		// The header is the only view given this listener, so every click here opens the message
		// screen without checking which view was tapped.
		startActivity(new Intent(getActivity(), CommunityMessageActivity.class));
	}

	@Override
	public void onDestroy() {
		// The field stays null if onViewCreated never ran, so this check is needed before
		// unregistering.
		if (notificationView != null) {
			notificationView.unregisterAll();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DiscoveryListAdapter.DiscoveryItem item = adapter.getItemAt(position);
		// A null item is ignored, so the tap does nothing.
		if (item != null) {
			// Classes are compared by identity. The PK screen is an Activity, so it is started
			// directly, with the season id fixed to the string "3" rather than a number.
			if (item.targetClass == PKFirstSelectActivtiy.class) {
				Intent intent = new Intent(getActivity(),
						PKFirstSelectActivtiy.class);
				intent.putExtra("key_season_id", "3");
				startActivity(intent);
			} else {
				// Other targets are Fragment classes. The Class object itself goes in as the
				// "key_class_name" extra, which works because Class is Serializable.
				Intent intent = new Intent(getActivity(),
						FragementContainerActivity.class);
				intent.putExtra("key_class_name",
						item.targetClass);
				startActivity(intent);
			}
		}
	}
}
