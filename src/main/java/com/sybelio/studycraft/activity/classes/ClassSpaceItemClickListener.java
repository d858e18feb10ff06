package com.sybelio.studycraft.activity.classes;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.api.CommunityListResponse;

class ClassSpaceItemClickListener implements AdapterView.OnItemClickListener {
	
	final ClassSpaceFragment fragment;
	
	ClassSpaceItemClickListener(ClassSpaceFragment frag) {
		this.fragment = frag;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (fragment.adapter.getItems() == null
                || fragment.adapter.getItems().size() == 0) {
            return;
        }

        fragment.adapter.getItems().get(position);

        Intent intent = new Intent(fragment.getActivity(),
                ClassSpaceDetailActivity.class);
        intent.putExtra("community_list_item_topic_id",
        		fragment.adapter
                        .getItems().get(position).getTopicId());
        
        fragment.startActivity(intent);
	}

}
