/*
 * Handles header taps on AutoAnswerActivity. Index 0 closes it, and index 1 calls submit(false),
 * but first shows a toast and stops when no type is selected; other indexes do nothing.
 */
package com.sybelio.studycraft.activity.faqs;

import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

class AutoAnswerHeaderListener implements CommonHeaderView.OnHeaderClickListener {

    final AutoAnswerActivity activity;

    AutoAnswerHeaderListener(AutoAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int index) {

        if (index == 0) {
            activity.finish();
        } else if (index == 1) {
            if (StringUtils.isEmpty(activity.selectedType)){
                ToastUtil.showShortToast("请选择一种类型！").show();
                return;
            }
            activity.submit(false);
        }

    }
}
