/*
 * Handles taps in the subject list of the subject-select screen. Position 0 is ignored and the
 * position one past the adapter's count opens the rule screen. Any other position maps to subject
 * position - 1, records its id and key, then toggles that subject's selection and clears all
 * others, so at most one subject stays selected.
 */
package com.sybelio.studycraft.activity.personpk;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.sybelio.studycraft.api.SeasonDetailResponse;

class SubjectItemClickListener implements AdapterView.OnItemClickListener {
    private final PKFirstSelectActivtiy activity;

    SubjectItemClickListener(PKFirstSelectActivtiy activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 maps to no subject, so subject i sits at position i + 1; with 3 subjects,
        // positions 1 to 3 are subjects and 4 is the rule row.
        if (position == 0) {
            return;
        } else if (position == (activity.subjectAdapter.getCount() + 1)) {
            // 点击规则
            if (activity.ruleInfo != null) {
                Intent intent = new Intent(activity, SoloRuleActivity.class);
                intent.putExtra("url_title",
                        activity.ruleInfo.text);
                intent.putExtra("url",
                        activity.ruleInfo.url);
                activity.startActivity(intent);
            }
            return;
        } else {
            activity.selectedId = activity.subjectAdapter.getSubject(
                    position - 1).getSubjectId();
            activity.subjectKey = activity.subjectAdapter.getSubject(position - 1).getSubjectKey();
            Log.i("xx", "mCurrentSubjectId = " + activity.selectedId);
        }
        for (int i = 0; i < activity.subjectList.size(); i++) {
            SeasonDetailResponse.SubjectInfo info = activity.subjectList.get(i);
            if (i == (position - 1)) {
                // 点击学科
                info.setSelected(!info.isSelected());
                if (info.isSelected()) {
                    activity.currentSubjectKey = info.getSubjectId();
                } else {
                    // Tapping the selected subject again deselects it and stores an empty key,
                    // which setSelectedKey then receives.
                    activity.currentSubjectKey = "";
                }
            } else {
                // 其余学科设为false
                info.setSelected(false);
            }
        }
        activity.subjectAdapter.setSelectedKey(activity.currentSubjectKey);
        activity.subjectAdapter.notifyDataSetChanged();
    }
}
