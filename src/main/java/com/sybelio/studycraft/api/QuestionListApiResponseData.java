/*
 * Turns a question list JSON response into a list of QuestionItem objects and records a result
 * code on BaseResponse. parseRawData reads the top-level questions array and passes each element
 * as text to QuestionItem.parseRawData, which copies the fields of one question and keeps its raw
 * JSON. A JSON error anywhere, even inside a single item, abandons the whole list: the code
 * becomes 2002 and questions stays empty, while a full parse sets code 0.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

public class QuestionListApiResponseData extends BaseResponse {

    private static TagLogger logger = new TagLogger("MyQuestionListApiResponseData");

    /**
     * Starts as an empty list, so getQuestions returns an empty list rather than null when parsing
     * fails.
     */
    private List<QuestionItem> questions = new ArrayList<QuestionItem>();

    public List<QuestionItem> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionItem> questions) {
        this.questions = questions;
    }

    public static QuestionListApiResponseData parseRawData(String jsonData) {
        // Empty input gives null instead of a response, so no code is set and callers have to
        // check for null first.
        if (!StringUtils.isNotEmpty(jsonData)) {
            return null;
        }
        logger.info(jsonData);
        QuestionListApiResponseData responseData = new QuestionListApiResponseData();
        try {
            JSONObject object = new JSONObject(jsonData);
            // getJSONArray throws when questions is missing or not an array, which lands in the
            // 2002 branch below.
            JSONArray list = object.getJSONArray("questions");

            List<QuestionItem> questions = new ArrayList<QuestionItem>();
            for (int i = 0; i < list.length(); i++) {
                // Items that come back null, from empty element text, are skipped instead of
                // added.
                QuestionItem item = QuestionItem.parseRawData(list.getString(i));
                if (item != null) {
                    questions.add(item);
                }
            }
            responseData.setQuestions(questions);
            responseData.setCode(0);
        } catch (JSONException e) {
            // setQuestions was not reached, so the response keeps its initial empty list.
            responseData.setCode(2002);
            e.printStackTrace();
        }
        return responseData;
    }

    /**
     * Only opt getters are used, so a missing text field becomes an empty string and a missing
     * number becomes 0.
     */
    public static class QuestionItem {
        private String questionId;
        private String grade;
        private String subject;

        private String createTime;
        private String timestamp;

        /**
         * Null, not an empty array, when picture_urls is missing, empty text or an empty JSON
         * array.
         */
        private String[] pictureUrls;
        private int reward;
        private String content;
        private int answerNum;
        private int isResolved;

        private String rawJson;

        public String getRawJson() {
            return rawJson;
        }

        public void setRawJson(String rawJson) {
            this.rawJson = rawJson;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String[] getPictureUrls() {
            return pictureUrls;
        }

        public void setPictureUrls(String[] pictureUrls) {
            this.pictureUrls = pictureUrls;
        }

        public int getReward() {
            return reward;
        }

        public void setReward(int reward) {
            this.reward = reward;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getAnswerNum() {
            return answerNum;
        }

        public void setAnswerNum(int answerNum) {
            this.answerNum = answerNum;
        }

        public int getIsResolved() {
            return isResolved;
        }

        public void setIsResolved(int isResolved) {
            this.isResolved = isResolved;
        }

        /**
         * Returns null for empty text; throws JSONException when jsonString or picture_urls is not
         * valid JSON, which the list parser turns into code 2002.
         */
        public static QuestionItem parseRawData(String jsonString) throws JSONException {
            if (StringUtils.isEmpty(jsonString)) {
                return null;
            } else {
                QuestionItem info = new QuestionItem();
                JSONObject json = new JSONObject(jsonString);
                info.setQuestionId(json.optString("question_id"));
                info.setGrade(json.optString("grade"));
                info.setCreateTime(json.optString("create_time"));
                info.setTimestamp(json.optString("timestamp"));
                info.setSubject(json.optString("subject"));
                info.setRawJson(jsonString);

                // optString gives the array's JSON text, which is parsed again; for example
                // ["a.jpg","b.jpg"] yields a two-element array.
                String picsstr = json.optString("picture_urls");
                String[] picUrls = null;
                if (!StringUtils.isEmpty(picsstr)) {
                    JSONArray jsonArr = new JSONArray(picsstr);
                    if (jsonArr.length() != 0) {
                        picUrls = new String[jsonArr.length()];
                        for (int i = 0; i < jsonArr.length(); i += 1) {
                            picUrls[i] = jsonArr.getString(i);
                        }
                    }
                }
                info.setPictureUrls(picUrls);
                info.setReward(json.optInt("reward"));
                info.setContent(json.optString("content"));
                info.setAnswerNum(json.optInt("answer_num"));
                info.setIsResolved(json.optInt("isResolved"));
                return info;
            }
        }
    }
}
