/*
 * Click handler for PersonTalkActivity's publish bar. The camera button opens a ListDialog of
 * publish_article_item entries and routes the chosen entry to PersonTalkMenuListener. The send
 * button checks the text, shows a loading dialog and calls sendMessage. Clicks on other views
 * match no case and do nothing.
 */
package com.sybelio.studycraft.activity;

import android.view.View;

import com.sybelio.util.StringUtils;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.ListDialog;
import com.sybelio.studycraft.view.ToastUtil;

import java.util.Arrays;
import java.util.List;

class PersonTalkClickListener implements View.OnClickListener {

    final PersonTalkActivity personTalkActivity;

    PersonTalkClickListener(PersonTalkActivity personTalkActivity) {
        this.personTalkActivity = personTalkActivity;
    }

    @Override
    public void onClick(View v) {
        // A null view has no id to switch on, so it is ignored.
        if (v == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.faqs_publish_camera:
                // Menu items come from publish_article_item. PersonTalkMenuListener relies on
                // their order: 0 is camera, 1 is gallery.
                List<String> popList = Arrays.asList(personTalkActivity.getResources().getStringArray(R.array.publish_article_item));
                ListDialog listDialog = new ListDialog(personTalkActivity,
                        R.style.normal_dialog_style, false);
                listDialog.setItemSelectListener(new PersonTalkMenuListener(PersonTalkClickListener.this));
                listDialog.addItems(popList);
                listDialog.show();
                break;
            case R.id.faqs_publish_open_send:
                // Empty content only shows a toast; nothing is sent and no loading dialog opens.
                if (StringUtils.isEmpty(personTalkActivity.publishView.getContent())) {
                    ToastUtil.showShortToast("内容不能为空").show();
                    return;
                } else {
                    // 提交发表
                    personTalkActivity.content = personTalkActivity.publishView.getContent();
                    personTalkActivity.progressDialog = DialogFactory.showLoadingDialog(personTalkActivity,
                            "正在发布中...,请稍等");
                    personTalkActivity.progressDialog.show();
                    personTalkActivity.sendMessage(false);
                }
                break;
        }
    }
}
