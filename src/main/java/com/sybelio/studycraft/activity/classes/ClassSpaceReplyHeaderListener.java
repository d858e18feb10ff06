package com.sybelio.studycraft.activity.classes;

import android.content.Intent;

import com.sybelio.studycraft.view.CommonHeaderView;

class ClassSpaceReplyHeaderListener implements CommonHeaderView.OnHeaderClickListener {
	
	final ClassSpaceReplyActivity activity;
	
	ClassSpaceReplyHeaderListener(ClassSpaceReplyActivity act) {
		this.activity = act;
	}

	@Override
	public void onIndexSelected(int index) {
		 if (index == 0) {
             activity.finish();
         } else if (1 == index) {
        	 Intent intent = new Intent(activity, ClassSpaceDetailActivity.class);
        	 intent.putExtra(ClassSpaceDetailActivity.TOPIC_ID_KEY, activity.topicText);
        	 activity.startActivity(intent);
             activity.finish();
         }
	}

}
