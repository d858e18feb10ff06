package com.sybelio.studycraft.activity.classes;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.api.HomeworkListResponse;

class ClassStudyItemClickListener implements AdapterView.OnItemClickListener {

	final ClassStudyFragment fragment;
	
	ClassStudyItemClickListener(ClassStudyFragment frag) {
		this.fragment = frag;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(fragment.getActivity(), HomeWorkDetailActivity.class);
        intent.putExtra("homework_id", fragment.adapter.getItems().get(position).getId());
        intent.putExtra("homework_title", ""
                + fragment.adapter.getItems().get(position).getType());
		fragment.startActivity(intent);
	}

}
