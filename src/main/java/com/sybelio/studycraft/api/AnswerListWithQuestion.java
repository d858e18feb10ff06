/*
 * Parses a JSON response holding a question, its answers, the caller's own answer id and a follow
 * flag into one BaseResponse subclass. parseRawData fills the object through its setters and sets
 * error code 0 on success or 2002 when any step throws. Each answer is built by Answer.fromJson,
 * and Answer.toJson writes one back as single-quoted JSON text, using the same key names that
 * fromJson reads.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.sybelio.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerListWithQuestion extends BaseResponse {

    private boolean followed = false;
    private List<Answer> answers = new ArrayList<Answer>();
    private String myAnswerId = "";
    private QuestionListData.Question question = null;

    public AnswerListWithQuestion() {
        answers = new ArrayList<Answer>();
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show up here.
     */
    public AnswerListWithQuestion(List<Answer> answers) {
        super();
        this.answers = answers;
    }

    public static AnswerListWithQuestion parseRawData(String responseString) {

        // Input rejected by StringUtils.isNotEmpty yields null rather than an object with an error
        // code, so callers must check for both.
        if (!StringUtils.isNotEmpty(responseString))
            return null;
        AnswerListWithQuestion data = new AnswerListWithQuestion();

        try {
            // my_answer_id, answers and question are read with get methods, so a missing key
            // throws JSONException and ends in 2002; is_followed is read with optInt and may be
            // absent.
            JSONObject jsonObj = new JSONObject(responseString);
            String answerId = jsonObj.getString("my_answer_id");
            JSONArray ansArray = jsonObj.getJSONArray("answers");
            List<Answer> answers = new ArrayList<Answer>();
            Answer an;
            for (int i = 0; i < ansArray.length(); i++) {
                // optJSONObject gives null for an element that is not an object, and fromJson then
                // returns null, so the list can hold null entries.
                an = Answer.fromJson(ansArray.optJSONObject(i));
                answers.add(an);
            }

            data.setQuestion(QuestionListData.Question.fromJson(jsonObj.getJSONObject("question")));
            // Only the value 1 means followed; an absent key reads as 0, so {"is_followed": 2} and
            // no key at all both give false.
            data.setFollowed(jsonObj.optInt("is_followed") == 1 ? true : false);
            data.setMyAnswerId(answerId);
            // Answers are stored only after the question has parsed, so a failure there leaves the
            // default empty list in place.
            data.setAnswers(answers);
            data.setErrorCode(0);
        } catch (Exception e) {
            e.printStackTrace();
            // parse failure
            data.setErrorCode(2002);

        }
        return data;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }

    public String getMyAnswerId() {
        return myAnswerId;
    }

    public void setMyAnswerId(String myAnswerId) {
        this.myAnswerId = myAnswerId;
    }

    public final boolean isFollowed() {
        return followed;
    }

    public final void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public QuestionListData.Question getQuestion() {
        return question;
    }

    public void setQuestion(QuestionListData.Question question) {
        this.question = question;
    }

    public static class Answer implements Serializable {

        private static final long serialVersionUID = -4406698033435240639L;

        private UserProfile creator;

        private String questionId;
        private String answerId;
        private String content;
        private String pictureUrl;
        private int isAccept;
        private String createTime;
        private String updateTime;

        public Answer() {

        }

        /**
         * Missing string keys come back as empty strings and a missing "isAccept" as 0; that key
         * is camel case, unlike the others, and toJson writes the same one. The creator is handed
         * on as the text of the nested value, and if UserProfile.parseRawData throws, the answer
         * is still returned with every field but the creator set.
         */
        public static Answer fromJson(JSONObject jsonObj) {
            if (jsonObj == null)
                return null;
            Answer an = null;
            try {
                an = new Answer();
                an.setAnswerId(jsonObj.optString("answer_id"));
                an.setQuestionId(jsonObj.optString("question_id"));
                an.setPictureUrl(jsonObj.optString("picture_url"));
                an.setContent(jsonObj.optString("content"));
                an.setIsAccept(jsonObj.optInt("isAccept"));
                an.setCreateTime(jsonObj.optString("create_time"));
                an.setUpdateTime(jsonObj.optString("update_time"));
                UserProfile up = UserProfile.parseRawData(jsonObj.optString("creator"));
                an.setCreator(up);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return an;
        }

        public UserProfile getCreator() {
            return creator;
        }

        public void setCreator(UserProfile creator) {
            this.creator = creator;
        }

        public void setQuestionId(String cid) {
            questionId = cid;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setAnswerId(String aid) {
            answerId = aid;
        }

        public String getAnswerId() {
            return answerId;
        }

        public void setContent(String ct) {
            content = ct;
        }

        public String getContent() {
            return content;
        }

        public void setPictureUrl(String picUrl) {
            pictureUrl = picUrl;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setIsAccept(int flag) {
            isAccept = flag;
        }

        public int getIsAccept() {
            return isAccept;
        }

        public void setCreateTime(String time) {
            createTime = time;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setUpdateTime(String time) {
            updateTime = time;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        /**
         * Writes single-quoted JSON text, which org.json's lenient parser accepts. The creator
         * must be non-null, and only its id, nick name and avatar are written. isAccept is quoted,
         * e.g. 'isAccept': '1', which optInt reads back as 1.
         */
        public static String toJson(Answer an) {
            StringBuilder answerStr = new StringBuilder();
            answerStr.append("{");
            answerStr.append("'answer_id': '").append(esc(an.getAnswerId())).append("',");
            answerStr.append("'question_id': '").append(esc(an.getQuestionId())).append("',");
            answerStr.append("'picture_url': '").append(esc(an.getPictureUrl())).append("',");
            answerStr.append("'content': '").append(esc(an.getContent())).append("',");
            answerStr.append("'isAccept': '").append(an.getIsAccept()).append("',");
            answerStr.append("'create_time': '").append(esc(an.getCreateTime())).append("',");
            answerStr.append("'update_time': '").append(esc(an.getUpdateTime())).append("',");
            answerStr.append("'creator': {");
            answerStr.append("'user_id': '").append(esc(an.getCreator().getUserId())).append("',");
            answerStr.append("'nick_name': '").append(esc(an.getCreator().getNickName())).append("',");
            answerStr.append("'avatar_url': '").append(esc(an.getCreator().getAvatarUrl())).append("'");
            answerStr.append("}");
            answerStr.append("}");
            return answerStr.toString();
        }

        /**
         * Backslashes are escaped first so those added for quotes and line breaks are not doubled
         * again: a'b\c becomes a\'b\\c. A null value becomes the text null.
         */
        private static String esc(Object value) {
            return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
        }
    }
}
