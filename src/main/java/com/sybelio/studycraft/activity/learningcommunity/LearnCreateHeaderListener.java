/*
 * Header click handler for LearnCreateActivity: id 0 finishes the activity, id 1 submits the team
 * once a name is entered, and other ids do nothing.
 */
package com.sybelio.studycraft.activity.learningcommunity;

import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

class LearnCreateHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final LearnCreateActivity activity;

    LearnCreateHeaderListener(LearnCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int id) {
        if (id == 0) {
            activity.finish();
        } else if (id == 1) {
            // An empty name blocks submitTeam and only shows a prompt toast.
            if (StringUtils.isEmpty(activity.nameEdit.getText().toString())) {
                ToastUtil.showShortToast("请填写学社名字").show();
            } else {
                activity.submitTeam();
            }
        }
    }
}
