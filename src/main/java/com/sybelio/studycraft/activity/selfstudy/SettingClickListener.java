/*
 * On click, opens SelfStudySetActivity from the old subject tree page and passes that page's
 * subjectId along.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.content.Intent;
import android.view.View;

// 科目页（旧）“设置”：打开自学设置，保存后以事件1048关闭本页
class SettingClickListener implements View.OnClickListener {
    private final SelfStudySubjectTreeOldActivity activity;

    SettingClickListener(SelfStudySubjectTreeOldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SelfStudySetActivity.class);
        // The key is the constant declared on SelfStudySetActivity, so sender and receiver share
        // one name.
        intent.putExtra(SelfStudySetActivity.INTENT_SUBJECT_ID, activity.subjectId);
        activity.startActivity(intent);
    }
}
