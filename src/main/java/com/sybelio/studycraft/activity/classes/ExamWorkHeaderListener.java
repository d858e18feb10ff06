/*
 * Handles header clicks for the exam-work screen, reading the activity's shared fields to decide
 * what to do. Id 0 leaves, id 1 opens the action menu, and id 3 starts the submit screen with the
 * reward item, sub index, unit name and homework id as extras; any other id does nothing.
 */
package com.sybelio.studycraft.activity.classes;

import android.content.Intent;

import com.sybelio.studycraft.audio.AudioPlayManager;
import com.sybelio.studycraft.view.CommonHeaderView;

class ExamWorkHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final ExamWorkActivity activity;
    
    ExamWorkHeaderListener(ExamWorkActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onHeaderClick(int id) {
        if (id == 0) {
            // 退出
            if (!activity.isAnalysis) {
                activity.finish();
            } else {
                // In analysis mode with a result dialog already built, audio is stopped and the
                // dialog is shown instead of closing; without a dialog the screen simply finishes.
                if (activity.resultDialog != null) {
                    AudioPlayManager.getInstance().stop();
                    activity.resultDialog.show();
                } else {
                    activity.finish();
                }
            }
        } else if (id == 1) {
            // 设置
            activity.showActionMenu();
        }else if (id == 3){
            Intent intent = new Intent(activity, ExamSubmitActivity.class);
            intent.putExtra("key_reward_item", activity.rewardItem);
            intent.putExtra("sub_index", activity.subIndex);
            intent.putExtra("unit_name", activity.unitName);
            intent.putExtra("homework_id", activity.homeworkId);
            activity.startActivity(intent);
        }
    }
}
