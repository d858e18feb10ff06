package com.sybelio.studycraft.adapter;

import android.view.View;

import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.GroupFollowParameter;
import com.sybelio.studycraft.api.SchoolBarSearchData.SchoolBarGroup;

 /**
  * Toggles the follow state of one search-result group.
  */
 class FollowClickListener implements View.OnClickListener {
    final SchoolBarSearchAdapter adapter;
    final SchoolBarGroup item;

    FollowClickListener(SchoolBarSearchAdapter adapter, SchoolBarGroup item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Asks to follow when the group is not followed (any value except 1) and to unfollow
        // otherwise. The item's own state changes only after success, in SchoolBarSearchFollowCallback.
        GroupFollowParameter parameter = new GroupFollowParameter(item.getGroupId(), item.isFollowed() != 1);
        adapter.dialog.show();
        ApiRequestHelper.sendRequest(parameter, new SchoolBarSearchFollowCallback(this));
    }
}
