package com.sybelio.studycraft.activity.classes;

import android.view.View;

import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

class ClassSpaceReplySendListener implements View.OnClickListener {
	
	final ClassSpaceReplyActivity activity;
	
	ClassSpaceReplySendListener(ClassSpaceReplyActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		if (StringUtils.isEmpty(activity.publishView.getInfoText())) {
			ToastUtil.showShortToast("").show();
		} else {
            activity.submitReply();
        }
	}

}
