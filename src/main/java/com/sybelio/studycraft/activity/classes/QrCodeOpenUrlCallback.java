/*
 * Dialog action that opens the captured url in another app through an ACTION_VIEW intent, showing
 * a toast instead if starting it throws.
 */
package com.sybelio.studycraft.activity.classes;

import android.content.Intent;
import android.net.Uri;

import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.dialog.DialogFactory;

class QrCodeOpenUrlCallback implements DialogFactory.ActionCallback {
    final QrCodeActivity activity;
    final String url;

    QrCodeOpenUrlCallback(QrCodeActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onAction() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showShortToast("打开失败！无法找到浏览器").show();
        }
    }
}
