/*
 * Click handler for a head icon view: it opens OtherUserInfoActivity from the view's context and
 * passes the stored user id as the user_id extra.
 */
package com.sybelio.studycraft.view;

import android.content.Intent;
import android.view.View;

import com.sybelio.studycraft.activity.OtherUserInfoActivity;

class HeadIconClickListener implements View.OnClickListener {

    final HeadIconView headIconView;
    final String userId;

    HeadIconClickListener(HeadIconView headIconView, String userId) {
        this.headIconView = headIconView;
        this.userId = userId;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(headIconView.getContext(), OtherUserInfoActivity.class);
        intent.putExtra("user_id", userId);
        headIconView.getContext().startActivity(intent);
    }

}
