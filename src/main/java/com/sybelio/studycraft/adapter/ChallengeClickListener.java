/*
 * Handles a tap on a ranking row's challenge button by starting PersonChallengeActivity for that
 * row's user, with the user id under "key_user_id". The adapter supplies the context, and
 * RankStudentAdapter binds a fresh instance each time it draws a row.
 */
package com.sybelio.studycraft.adapter;

import android.content.Intent;
import android.view.View;

import com.sybelio.studycraft.api.StudentRankResponse;
import com.sybelio.studycraft.activity.personpk.PersonChallengeActivity;

class ChallengeClickListener implements View.OnClickListener {
    final RankStudentAdapter adapter;
    final StudentRankResponse.RankItem rankItem;

    ChallengeClickListener(RankStudentAdapter adapter, StudentRankResponse.RankItem rankItem) {
        this.adapter = adapter;
        this.rankItem = rankItem;
    }

    @Override
    public void onClick(View view) {
        Intent it = new Intent(adapter.context, PersonChallengeActivity.class);
        it.putExtra("key_user_id", rankItem.getUserInfo().getUserId());
        adapter.context.startActivity(it);
    }
}
