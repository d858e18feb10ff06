/*
 * Opens another student's profile when a ranking row is tapped, passing that user id under
 * "user_id". A tap on the viewer's own row, found by comparing with the adapter's currentUserId,
 * does nothing.
 */
package com.sybelio.studycraft.adapter;

import android.content.Intent;
import android.view.View;

import com.sybelio.studycraft.api.StudentRankResponse;
import com.sybelio.studycraft.activity.OtherUserInfoActivity;

class RankStudentClickListener implements View.OnClickListener {
    final RankStudentAdapter adapter;
    final StudentRankResponse.RankItem rankItem;

    RankStudentClickListener(RankStudentAdapter adapter, StudentRankResponse.RankItem rankItem) {
        this.adapter = adapter;
        this.rankItem = rankItem;
    }

    @Override
    public void onClick(View view) {
        // currentUserId is the receiver of equals, so it must have been set through setItems
        // before the click.
        if (!adapter.currentUserId.equals(rankItem.getUserInfo().getUserId())) {
            Intent it = new Intent(adapter.context, OtherUserInfoActivity.class);
            it.putExtra("user_id", rankItem.getUserInfo().getUserId());
            adapter.context.startActivity(it);
        }
    }
}
