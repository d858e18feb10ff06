/*
 * Runs one seminar-page action chosen by an integer type, with a data string. Type 1 opens the
 * comment screen, type 3 posts the data as an event, and type 4 opens the similar-question list.
 * Any other type does nothing.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.content.Intent;

import com.sybelio.studycraft.activity.errorbook.ErrorBookSimilarListActivity;
import com.sybelio.studycraft.event.EventCenter;

import org.json.JSONException;
import org.json.JSONObject;
import com.sybelio.studycraft.event.EventCodes;

class SeminarActionRunnable implements Runnable {
    final SelfStudySeminarActivity activity;
    final int type;
    final String data;

    SeminarActionRunnable(SelfStudySeminarActivity activity, int type, String data) {
        this.activity = activity;
        this.type = type;
        this.data = data;
    }

    @Override
    public void run() {
        // Types 1 and 4 expect data to be a JSON object; data that does not parse is only printed,
        // and no screen opens.
        switch (type) {
            case 1: {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    Intent intent = new Intent(activity, SelfStudyCommentActivity.class);
                    // optString is used, so a missing question_id does not stop the comment screen
                    // from opening.
                    intent.putExtra("key_question_id", jsonObject.optString("question_id"));
                    activity.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 3: {
                // The raw data string is posted unparsed, so listeners for
                // QUESTION_WEB_RESULT_INFO_REPORTED receive it exactly as given.
                EventCenter.post(new EventCenter.Event(EventCodes.QUESTION_WEB_RESULT_INFO_REPORTED, data));
                break;
            }
            case 4: {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    Intent intent = new Intent(activity, ErrorBookSimilarListActivity.class);
                    // The extra key here is question_id, not key_question_id as in case 1.
                    intent.putExtra("question_id", jsonObject.optString("question_id"));
                    activity.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                //no-op
        }
    }
}
