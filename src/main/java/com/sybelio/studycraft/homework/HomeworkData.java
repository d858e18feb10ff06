/*
 * Parses a homework JSON reply into a response object with the homework's name, subtitle, score,
 * finished flag and a list of per-question summaries. HomeworkData.parseRawData reads the
 * top-level fields, then calls QuestionSummary.parseRawData on each entry of the questions array,
 * turning each entry back into a string first. Empty input gives null. Any exception during
 * parsing returns the object with status 2002 and every field left at its default, while a full
 * parse sets status 0.
 */
package com.sybelio.studycraft.homework;

import com.sybelio.studycraft.api.BaseResponse;
import com.sybelio.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkData extends BaseResponse {

    private String name;
    private String subtitle;
    /**
     * Starts as an empty list, so a failed parse still returns a non-null list.
     */
    private List<QuestionSummary> questions = new ArrayList<QuestionSummary>();
    private boolean finished = false;
    private int score;

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public List<QuestionSummary> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionSummary> questions) {
        this.questions = questions;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Summary of one question as listed inside a homework, carrying its id, title, subtitle,
     * finished flag and score.
     */
    public static class QuestionSummary implements Serializable {

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        private int score;
        private String title;
        private String subtitle;
        private String questionId;
        private boolean finished;
        private static final long serialVersionUID = 4844810412788053713L;

        /**
         * Returns null for empty text and throws JSONException for malformed text. Missing keys
         * fall back to an empty string or 0. is_finish counts as finished only when it is exactly
         * 1.
         */
        public static QuestionSummary parseRawData(String json)
                throws JSONException {
            QuestionSummary mHomeworkDetailItem = null;

            if (StringUtils.isEmpty(json)) {
                return mHomeworkDetailItem;
            }
            mHomeworkDetailItem = new QuestionSummary();
            JSONObject object = new JSONObject(json);
            mHomeworkDetailItem.setQuestionId(object.optString("question_id"));
            mHomeworkDetailItem.setTitle(object.optString("content_title"));
            mHomeworkDetailItem.setSubtitle(object.optString("subtitle"));
            mHomeworkDetailItem.setFinished(object.optInt("is_finish") == 1);
            mHomeworkDetailItem.setScore(object.optInt("score"));
            return mHomeworkDetailItem;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public boolean isFinished() {
            return finished;
        }

        public void setFinished(boolean finished) {
            this.finished = finished;
        }
    }

    public static HomeworkData parseRawData(String json) {
        HomeworkData data = null;
        // Returns null when StringUtils reports the text empty, unlike malformed JSON, which
        // yields status 2002.
        if (!StringUtils.isNotEmpty(json)) {
            return data;
        }
        data = new HomeworkData();
        try {
            List<QuestionSummary> questions = new ArrayList<QuestionSummary>();
            JSONObject homework = new JSONObject(json);
            String homeworkName = homework.optString("homework_name");
            String subtitle = homework.optString("homework_subtitle");
            int status = homework.optInt("homework_status");
            // Statuses 3 and 4 both count as finished. Every other value, including a missing
            // field read as 0, counts as unfinished.
            boolean isFinished = (status == 3 || status == 4);
            int score = homework.optInt("score");
            // optJSONArray gives null when questions is absent; length() then throws, and the
            // catch turns the result into status 2002.
            JSONArray questionArray = homework.optJSONArray("questions");
            for (int i = 0; i < questionArray.length(); i++) {
                // A non-object entry comes back as null, and calling toString on it makes the
                // whole parse fail with 2002.
                JSONObject item = questionArray.optJSONObject(i);
                QuestionSummary summary = QuestionSummary.parseRawData(item.toString());
                questions.add(summary);
            }

            // Fields are set only after the whole loop succeeds, so a failure leaves all of them
            // at their defaults.
            data.setStatus(0);
            data.setQuestions(questions);
            data.setName(homeworkName);
            data.setSubtitle(subtitle);
            data.setScore(score);
            data.setFinished(isFinished);
        } catch (Exception e) {
            e.printStackTrace();
            // 2002 is the status LoginActivity.onFailure maps to its data-parse message.
            data.setStatus(2002);
        }
        return data;
    }


}
