/*
 * Runnable that handles one action code and payload for an ExamOptionWebViewFragment. Codes 1 and
 * 4 read question_id from the JSON payload and start the comment screen or the similar-question
 * list. Code 3 posts the payload as an event, and codes 6 and 7 pass it to the fragment's
 * saveAnswer. Unknown codes are ignored, and a JSONException is only printed, so bad JSON starts
 * nothing.
 */
package com.sybelio.studycraft.fragment.classes;

import android.content.Intent;

import com.sybelio.studycraft.activity.errorbook.ErrorBookSimilarListActivity;
import com.sybelio.studycraft.activity.selfstudy.SelfStudyCommentActivity;
import com.sybelio.studycraft.event.EventCenter;

import org.json.JSONException;
import org.json.JSONObject;
import com.sybelio.studycraft.event.EventCodes;

/**
 * 根据动作类型处理数据
 */
class ExamOptionActionTask implements Runnable {
    ExamOptionWebViewFragment fragment;
    int action;
    String data;

    ExamOptionActionTask(ExamOptionWebViewFragment fragment, int action, String data) {
        this.fragment = fragment;
        this.action = action;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            JSONObject tObject;
            switch (action) {
                case 1: // 显示评论
                    tObject = new JSONObject(data);
                    Intent intent = new Intent(fragment.getActivity(), SelfStudyCommentActivity.class);
                    // A missing question_id becomes an empty string through optString rather than
                    // an exception.
                    intent.putExtra("key_question_id", tObject.optString("question_id"));
                    fragment.getActivity().startActivity(intent);
                    break;
                case 3:
                    EventCenter.post(new EventCenter.Event(EventCodes.QUESTION_WEB_RESULT_INFO_REPORTED, data));
                    break;
                case 4: //相似题
                    tObject = new JSONObject(data);
                    Intent similarIntent = new Intent(fragment.getActivity(), ErrorBookSimilarListActivity.class);
                    similarIntent.putExtra("question_id", tObject.optString("question_id"));
                    fragment.getActivity().startActivity(similarIntent);
                    break;
                // Both codes store the answer the same way, through saveAnswer with the unparsed
                // payload.
                case 6:
                case 7:
                    fragment.saveAnswer(data);
                    break;
                default:
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
