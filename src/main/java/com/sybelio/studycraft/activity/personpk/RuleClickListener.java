/*
 * Opens the rule screen for one season entry by starting SoloRuleActivity with the entry's url in
 * the "url" extra; unlike the rule row in SubjectItemClickListener, no "url_title" extra is
 * passed.
 */
package com.sybelio.studycraft.activity.personpk;

import android.content.Intent;
import android.view.View;

import com.sybelio.studycraft.api.SeasonDetailResponse;

class RuleClickListener implements View.OnClickListener {
    private final PKFirstSelectActivtiy activity;
    private final SeasonDetailResponse.SeasonResult item;

    RuleClickListener(PKFirstSelectActivtiy activity, SeasonDetailResponse.SeasonResult item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SoloRuleActivity.class);
        intent.putExtra("url", item.url);
        activity.startActivity(intent);
    }
}
