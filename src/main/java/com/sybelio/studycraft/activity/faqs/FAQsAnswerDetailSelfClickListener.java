/*
 * Routes clicks on FAQsAnswerDetailSelfActivity's camera and send buttons. The camera button opens
 * a list dialog of photo sources, and PublishArticleItemListener handles the choice. The send
 * button requires text, stores it as answerContent, shows publishDialog and calls
 * submitReply(false); AnswerPublishObserver cancels that same dialog when a result arrives.
 */
package com.sybelio.studycraft.activity.faqs;

import android.view.View;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.ListDialog;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

import java.util.Arrays;
import java.util.List;

class FAQsAnswerDetailSelfClickListener implements View.OnClickListener {

    final FAQsAnswerDetailSelfActivity activity;

    FAQsAnswerDetailSelfClickListener(FAQsAnswerDetailSelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if (view == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.faqs_publish_camera:
                List<String> itemList = Arrays.asList(activity.getResources().getStringArray(
                        R.array.publish_article_item));
                ListDialog listDialog = new ListDialog(activity, R.style.normal_dialog_style,
                        false);
                // The item listener gets this listener rather than the activity, and reaches the
                // activity through this listener's activity field.
                listDialog.setItemSelectListener(new PublishArticleItemListener(this));
                listDialog.addItems(itemList);
                listDialog.show();
                break;

            case R.id.faqs_publish_open_send:
                // Empty content stops here with a toast, before any dialog is created, so
                // submitReply is not called.
                if (StringUtils.isEmpty(activity.publishView.getContent())) {
                    ToastUtil.showShortToast("内容不能为空").show();
                    return;
                }
                activity.answerContent = activity.publishView.getContent();
                // The dialog is created before submitReply so that activity.publishDialog is set
                // for the result callbacks that cancel it.
                activity.publishDialog = DialogFactory.showLoadingDialog(activity, "正在发布中...,请稍等");
                activity.publishDialog.show();
                activity.submitReply(false);
                break;
        }
    }


}
