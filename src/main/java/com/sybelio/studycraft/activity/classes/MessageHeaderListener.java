/*
 * Handles the message screen header: id 0 closes it and id 1 calls nextRequestCode on the
 * activity.
 */
package com.sybelio.studycraft.activity.classes;

import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.util.StringUtils;

class MessageHeaderListener implements CommonHeaderView.OnHeaderClickListener {
    final MessageClassActivity activity;
    
    MessageHeaderListener(MessageClassActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onHeaderClick(int id) {
        if (id == 0) {
            // 返回
            activity.finish();
        }else if (1 == id) {
            //全部已阅
            String rightText = activity.headerView.getRightText().toString();
            // The right-hand header text acts as the gate: once it is empty, as
            // MessageReadCallback leaves it on success, id 1 does nothing.
            if (!StringUtils.isEmpty(rightText)) {
                activity.nextRequestCode();
            }
        }
    }

}
