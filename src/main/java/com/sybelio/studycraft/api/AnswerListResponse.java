/*
 * Turns a JSON reply into an ordered map of answers keyed by timestamp, plus the question they
 * belong to, and turns one answer back into a single-quoted JSON-like string. parseRawData reads
 * the top-level object and builds each AnswerItem through AnswerItem.fromJson. It then stores the
 * question and the map and sets code 0; any exception along the way leaves code 2002 instead.
 * AnswerItem is a plain holder whose creator is filled in after construction, and toJson relies on
 * that.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sybelio.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerListResponse extends BaseResponse {

    /**
     * Keyed by each answer's timestamp; parseRawData and the no-arg constructor use a
     * LinkedHashMap, so iteration follows the reply's order.
     */
    private Map<String, AnswerItem> answers;

    private QuestionListData.Question question = null;

    public AnswerListResponse() {
        answers = new LinkedHashMap<String, AnswerItem>();
    }

    public AnswerListResponse(Map<String, AnswerItem> answers) {
        this.answers = answers;
    }

    public static AnswerListResponse parseRawData(String response) {
        // Null or empty input returns null rather than a response with an error code, so callers
        // must check for null.
        if (!StringUtils.isNotEmpty(response)) {
            return null;
        }
        AnswerListResponse data = new AnswerListResponse();
        try {
            JSONObject jsonObj = new JSONObject(response);
            JSONArray items = jsonObj.optJSONArray("answers");
            Map<String, AnswerItem> map = new LinkedHashMap<String, AnswerItem>();
            AnswerItem answerItem;
            // With no answers array, items is null and the loop throws, which the catch turns into
            // code 2002. Two answers with the same timestamp collapse into one: the later item
            // replaces the value but keeps the earlier position.
            for (int i = 0; i < items.length(); i++) {
                answerItem = AnswerItem.fromJson(items.optJSONObject(i));
                // A non-object element makes fromJson return null, and getTimestamp on it then
                // throws, failing the whole parse.
                map.put(answerItem.getTimestamp(), answerItem);
            }
            // The question is required: a missing or non-object value makes getJSONObject throw.
            // The setters below run only after every step succeeds, so a failure leaves the map
            // empty and the question null.
            QuestionListData.Question question = QuestionListData.Question.fromJson(jsonObj
                    .getJSONObject("question"));
            data.setQuestion(question);
            data.setAnswers(map);
            data.setCode(0);
        } catch (Exception e) {
            e.printStackTrace();
            data.setCode(2002);
        }
        return data;
    }

    public Map<String, AnswerItem> getAnswers() {
        return answers;
    }

    public void setAnswers(Map<String, AnswerItem> answers) {
        this.answers = answers;
    }

    public QuestionListData.Question getQuestion() {
        return question;
    }

    public void setQuestion(QuestionListData.Question question) {
        this.question = question;
    }

    public static class AnswerItem implements Serializable {

        private static final long serialVersionUID = -4406698033435240639L;

        private String answerId;

        private String pictureUrl;

        private String pictureSmallUrl;

        private String content;

        private String timestamp;

        private UserProfile creator;

        public AnswerItem(String answerId, String pictureUrl, String pictureSmallUrl, String content, String timestamp) {
            this.answerId = answerId;
            this.pictureUrl = pictureUrl;
            this.pictureSmallUrl = pictureSmallUrl;
            this.content = content;
            this.timestamp = timestamp;
        }

        public UserProfile getCreator() {
            return creator;
        }

        public void setCreator(UserProfile creator) {
            this.creator = creator;
        }

        public String getContent() {
            return content;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getPictureSmallUrl() {
            return pictureSmallUrl;
        }

        public String getAnswerId() {
            return answerId;
        }

        /**
         * Needs a creator set, since getCreator() is used without a check. Only content and the
         * nick name pass through escape; the other values are written as they are inside single
         * quotes.
         */
        public static String toJson(AnswerItem answer) {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            sb.append("'timestamp': '").append(answer.getTimestamp()).append("',");
            sb.append("'answer_id': '").append(answer.getAnswerId()).append("',");
            sb.append("'picture_url': '").append(answer.getPictureUrl()).append("',");
            sb.append("'picture_small_url': '").append(answer.getPictureSmallUrl()).append("',");
            sb.append("'content': '").append(escape(answer.getContent())).append("',");
            sb.append("'creator': {");
            sb.append("'user_id': '").append(answer.getCreator().getUserId()).append("',");
            sb.append("'nick_name': '").append(escape(answer.getCreator().getNickName())).append("',");
            sb.append("'avatar_url': '").append(answer.getCreator().getAvatarUrl()).append("',");
            sb.append("'is_ronin': '").append(answer.getCreator().getRonin()).append("'");
            sb.append("}");
            sb.append("}");
            return sb.toString();
        }

        private static String escape(Object value) {
            String s = String.valueOf(value);
            // Backslashes are doubled before quotes are escaped, so the backslash added for a
            // quote is not doubled again: it's becomes it\'s, and a\b becomes a\\b. A null value
            // becomes the text null.
            return s.replace("\\", "\\\\").replace("'", "\\'");
        }

        public static AnswerItem fromJson(JSONObject data) {
            if (data == null) {
                return null;
            }
            AnswerItem answerItem = null;
            try {
                // optString gives an empty string for any missing key, so an item is built even
                // from an empty object.
                answerItem = new AnswerItem(data.optString("answer_id"), data.optString("picture_url"),
                        data.optString("picture_small_url"), data.optString("content"), data.optString("timestamp"));
                // If creator parsing throws JSONException, the trace is printed and the item is
                // still returned, just without a creator.
                UserProfile creator = UserProfile.parseRawData(data.optString("creator"));
                answerItem.setCreator(creator);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return answerItem;
        }
    }
}
