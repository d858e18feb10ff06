/*
 * Runs on the main looper and drives the subject request and the jump to the battle screen. A
 * what-0 message carries the subject number in obj and the type in arg1. It counts unusedCount
 * down once per message while no request is running, and calls requestSoloSubject once the count
 * is at or below zero. A what-1 message closes the loading dialog and opens PersonPKActivity with
 * the raw JSON as the battle id.
 */
package com.sybelio.studycraft.activity.personpk;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class PKFirstSelectHandler extends Handler {
    final PKFirstSelectActivtiy activity;

    PKFirstSelectHandler(PKFirstSelectActivtiy act) {
        activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Log.i("xx", "second rquest time= " + activity.unusedCount);
                String subjectNumber = (String) msg.obj;
                int subjectType = msg.arg1;
                // Example: with unusedCount 2 and no request running, two messages bring it to 1
                // and then 0, and a third message calls requestSoloSubject.
                if (activity.unusedCount <= 0) {
                    activity.requestSoloSubject(subjectType, subjectNumber);
                } else {
                    // While a request is running, the count is left alone and pending what-0
                    // messages on resultHandler are dropped.
                    if (activity.isRequesting) {
                        activity.resultHandler.removeMessages(0);
                    } else {
                        activity.unusedCount--;
                        activity.sendDelayedMessage(subjectType, subjectNumber);
                    }

                }
                break;

            case 1:
                // The null and isShowing checks make this safe whether or not a loading dialog was
                // created or is still open.
                if (activity.loadingDialog != null
                        && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                Intent intent = new Intent(
                        activity,
                        PersonPKActivity.class);
                intent.putExtra("battle_id",
                        activity.rawJson);
                activity.startActivity(intent);
                break;

            default:
                break;
        }

    }

}
