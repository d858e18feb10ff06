/*
 * Handles a QR code lookup by opening the homework detail screen for the returned homework id with
 * is_scan set to true, then finishing the QR code activity; the other result values are unused.
 */
package com.sybelio.studycraft.activity.classes;

import android.content.Intent;

import com.sybelio.studycraft.event.SubmitHelper;

class QrCodeScanResultCallback implements SubmitHelper.ListCallback {
    final QrCodeActivity activity;

    QrCodeScanResultCallback(QrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String homeworkId, String identity, int subIndex, int maxImageCount,
            int question_type, int dialogType) {
        Intent intent = new Intent(activity, HomeWorkDetailActivity.class);
        intent.putExtra("homework_id", homeworkId);
        intent.putExtra("is_scan", true);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onError(int errorCode) {
        // Same mapping as the dispatch callback: 701 shows the retry dialog, 702 error dialog 3,
        // other codes nothing.
        if (errorCode == 701) {
            activity.showRetryDialog();
        } else if (errorCode == 702) {
            QrCodeActivity.showErrorDialog(activity, 3);
        }
    }
}
