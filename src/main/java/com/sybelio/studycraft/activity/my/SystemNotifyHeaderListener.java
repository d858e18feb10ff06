/*
 * Closes MySystemNotifyActivity when the header reports a click with index 0; clicks with any
 * other index are ignored.
 */
package com.sybelio.studycraft.activity.my;

import com.sybelio.studycraft.view.CommonHeaderView;

/**
 * 返回一页逻辑
 */
class SystemNotifyHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final MySystemNotifyActivity activity;

    SystemNotifyHeaderListener(MySystemNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(int i) {
        if (i == 0) {
            this.activity.finish();
        }
    }
}
