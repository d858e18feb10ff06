/*
 * Routes the result of a SubmitHelper list lookup to the next screen. The action string given at
 * construction picks the branch. For homework_sub, the state and progress values choose between
 * the answer card and the image upload screen. For homework, the detail screen opens in scan mode.
 * Error codes 701 and 702 lead to the join-class dialog or a QR code screen.
 */
package com.sybelio.studycraft.activity;

import android.content.Intent;

import com.sybelio.studycraft.activity.classes.HomeWorkDetailActivity;
import com.sybelio.studycraft.activity.classes.O2OCardActivity;
import com.sybelio.studycraft.activity.classes.QrCodeActivity;
import com.sybelio.studycraft.activity.classes.UploadMultiImageAnswerActivity;
import com.sybelio.studycraft.event.SubmitHelper;

class MainItemClickListener implements SubmitHelper.ListCallback {

    final MainActivity mainActivity;
    final String practiceType;
    final String action;

    MainItemClickListener(MainActivity mainActivity, String action, String practiceType) {
        this.mainActivity = mainActivity;
        this.action = action;
        this.practiceType = practiceType;
    }

    @Override
    public void onSuccess(String homeworkId, String title, int index, int maxImageCount, int state, int progress) {
        // == compares references, so only the identical String instance, such as the same literal,
        // selects this branch; any other action does nothing.
        if (action == "homework_sub") {
            // State 1 opens the answer card and leaves MainActivity running underneath it.
            if (state == 1) {
                Intent intent = new Intent(mainActivity, O2OCardActivity.class);
                intent.putExtra("homework_id", homeworkId);
                intent.putExtra("key_sub_index", index);
                intent.putExtra("practice_type", practiceType);
                mainActivity.startActivity(intent);

            } else if (progress == 5) {
                Intent intent = new Intent(mainActivity, O2OCardActivity.class);
                intent.putExtra("homework_id", homeworkId);
                intent.putExtra("key_sub_index", index);
                intent.putExtra("practice_type", practiceType);
                mainActivity.startActivity(intent);
                mainActivity.finish();

            } else {
                Intent intent = new Intent(mainActivity, UploadMultiImageAnswerActivity.class);
                intent.putExtra("key_upload_homework_id", homeworkId);
                intent.putExtra("key_upload_index", index);
                intent.putExtra("key_upload_title", title);
                intent.putExtra("key_upload_max_image_count", maxImageCount);
                intent.putExtra("key_practice_type", practiceType);
                mainActivity.startActivity(intent);
            }
        } else if (action == "homework") {
            Intent intent = new Intent(mainActivity, HomeWorkDetailActivity.class);
            intent.putExtra("homework_id", homeworkId);
            intent.putExtra("is_scan", true);
            mainActivity.startActivity(intent);
        }
    }

    @Override
    public void onError(int errorCode) {
        // 701 shows the join-class dialog, 702 opens the QR screen with type 3, and any other code
        // is ignored.
        if (errorCode == 701) {
            mainActivity.showJoinClassDialog();
        } else if (errorCode == 702) {
            Intent intent = new Intent(mainActivity, QrCodeActivity.class);
            intent.putExtra("type", 3);
            mainActivity.startActivity(intent);
        }
    }
}
