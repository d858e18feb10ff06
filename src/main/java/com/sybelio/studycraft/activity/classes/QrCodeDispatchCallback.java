/*
 * Routes a QR code lookup result to an answer screen, then finishes the QR code activity so back
 * does not return to it. The card activity or the multi-image upload screen is chosen from
 * question_type and dialogType, each with its own extras plus the practice type captured at
 * construction; error codes 701 and 702 open a retry or error dialog.
 */
package com.sybelio.studycraft.activity.classes;

import android.content.Intent;

import com.sybelio.studycraft.event.SubmitHelper;

class QrCodeDispatchCallback implements SubmitHelper.ListCallback {
    final QrCodeActivity activity;
    final String practiceType;

    QrCodeDispatchCallback(QrCodeActivity activity, String practiceType) {
        this.activity = activity;
        this.practiceType = practiceType;
    }

    @Override
    public void onSuccess(String homeworkId, String identity, int subIndex, int maxImageCount,
            int question_type, int dialogType) {
        // Checked before dialogType, so question type 1 opens the card activity whatever the
        // dialog type.
        if (question_type == 1) {
            Intent intent = new Intent(activity, O2OCardActivity.class);
            intent.putExtra("homework_id", homeworkId);
            intent.putExtra("key_sub_index", subIndex);
            intent.putExtra("practice_type", practiceType);
            activity.startActivity(intent);
            activity.finish();
        } else if (dialogType == 5) {
            Intent intent = new Intent(activity, O2OCardActivity.class);
            intent.putExtra("homework_id", homeworkId);
            intent.putExtra("key_sub_index", subIndex);
            intent.putExtra("practice_type", practiceType);
            activity.startActivity(intent);
            activity.finish();
        } else {
            Intent intent = new Intent(activity, UploadMultiImageAnswerActivity.class);
            intent.putExtra("key_upload_homework_id", homeworkId);
            intent.putExtra("key_upload_index", subIndex);
            intent.putExtra("key_upload_title", identity);
            intent.putExtra("key_upload_max_image_count", maxImageCount);
            intent.putExtra("key_practice_type", practiceType);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public void onError(int errorCode) {
        // 701 shows the retry dialog and 702 shows error dialog 3; any other code does nothing.
        if (errorCode == 701) {
            activity.showRetryDialog();
        } else if (errorCode == 702) {
            QrCodeActivity.showErrorDialog(activity, 3);
        }
    }
}
