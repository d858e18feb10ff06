/*
 * Parses one question's JSON into a response object holding its id, content type, title and a list
 * of sub-contents. Each sub-content carries text, UK and US audio URL fields, voice content and a
 * score. parseRawData builds the SubContent list from sub_contents, then stores the same values
 * twice: directly on QuestionData and inside a ContentGroup that shares the very same list
 * instance. Success sets status 0. Any exception leaves the defaults in place and sets status
 * 2002, and only empty input returns null.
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

public class QuestionData extends BaseResponse{
    private String contentTypeId;
    private String title;

    private String questionId;

    public ContentGroup getGroup() {
        return group;
    }

    public void setGroup(ContentGroup group) {
        this.group = group;
    }

    /**
     * After a parse this holds the same id, type and title as this object. Its sub-content list is
     * the same instance as subContents, so a change through one shows in the other.
     */
    private ContentGroup group;

    public List<SubContent> getSubContents() {
        return subContents;
    }

    public void setSubContents(List<SubContent> subContents) {
        this.subContents = subContents;
    }

    /**
     * Defaults to an empty list, so a failed parse still returns a non-null list.
     */
    private List<SubContent> subContents = new ArrayList<SubContent>();

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getContentTypeId() {
        return contentTypeId;
    }

    public void setContentTypeId(String contentTypeId) {
        this.contentTypeId = contentTypeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public static QuestionData parseRawData(String json) {
        QuestionData data = null;
        if (!StringUtils.isNotEmpty(json)) {
            return data;
        }
        data = new QuestionData();
        try {
            JSONObject homework = new JSONObject(json);
            List<SubContent> subs = new ArrayList<SubContent>();
            String questionId = homework.optString("question_id");
            String contentType = homework.optString("single_content_type_id");
            String title = homework.optString("content_title");
            JSONArray subContents = homework.optJSONArray("sub_contents");
            // A missing sub_contents array gives an empty list instead of a failure, unlike the
            // questions array in HomeworkData.
            if (subContents != null) {
                for (int i = 0; i < subContents.length(); i++) {
                    // A non-object entry comes back as null, and calling toString on it sends the
                    // whole parse to status 2002.
                    JSONObject item = subContents.optJSONObject(i);
                    subs.add(SubContent.parseRawData(item.toString()));
                }
            }
            ContentGroup group = new ContentGroup();
            group.setQuestionId(questionId);
            group.setTitle(title);
            group.setContentType(contentType);
            // The group receives the same list object that setSubContents stores below.
            group.setSubContents(subs);
            data.setStatus(0);
            data.setSubContents(subs);
            data.setGroup(group);
            data.setTitle(title);
            data.setQuestionId(questionId);
            data.setContentTypeId(contentType);

        } catch (Exception e) {
            e.printStackTrace();
            data.setStatus(2002);
        }
        return data;
    }

    /**
     * One item of a question. Parsing fills only content, the two audio URLs, voice content and
     * score. explanation, order, translation, autoPlay and muted stay at their defaults after
     * parsing.
     */
    public static class SubContent implements Serializable {

        public String getExplanation() {
            return explanation;
        }

        public void setExplanation(String explanation) {
            this.explanation = explanation;
        }

        private String explanation;
        private int score;
        private String voiceContent;
        private String content;
        private String usUrl;
        private int order;
        private String ukUrl;
        private String translation;
        /**
         * Playback flags start false and are never read from JSON.
         */
        private boolean autoPlay = false;
        private boolean muted = false;
        private static final long serialVersionUID = 4844810412788053713L;

        /**
         * Returns null for empty text, and malformed text throws JSONException, which
         * QuestionData.parseRawData turns into status 2002. Missing keys give an empty string or
         * 0.
         */
        public static SubContent parseRawData(String json)
                throws JSONException {
            SubContent mHomeworkDetailItem = null;

            if (StringUtils.isEmpty(json)) {
                return mHomeworkDetailItem;
            }
            mHomeworkDetailItem = new SubContent();
            JSONObject object = new JSONObject(json);
            mHomeworkDetailItem.setContent(object.optString("content"));
            mHomeworkDetailItem.setUkUrl(object.optString("hearing_audio_uk_url"));
            mHomeworkDetailItem.setUsUrl(object.optString("hearing_audio_us_url"));
            mHomeworkDetailItem.setVoiceContent(object.optString("voice_content"));
            mHomeworkDetailItem.setScore(object.optInt("score"));
            return mHomeworkDetailItem;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }


        public String getVoiceContent() {
            return voiceContent;
        }

        public void setVoiceContent(String voiceContent) {
            this.voiceContent = voiceContent;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUsUrl() {
            return usUrl;
        }

        public void setUsUrl(String usUrl) {
            this.usUrl = usUrl;
        }

        public String getUkUrl() {
            return ukUrl;
        }

        public void setUkUrl(String ukUrl) {
            this.ukUrl = ukUrl;
        }

        public String getTranslation() {
            return translation;
        }

        public void setTranslation(String translation) {
            this.translation = translation;
        }

        public boolean isAutoPlay() {
            return autoPlay;
        }

        public void setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
        }

        public boolean isMuted() {
            return muted;
        }

        public void setMuted(boolean muted) {
            this.muted = muted;
        }
    }

    /**
     * Serializable bundle of a question's id, content type, title and sub-contents. QuestionData
     * fills it with the same values it keeps in its own fields.
     */
    public static class ContentGroup implements Serializable {
        private String questionId;
        private String contentType;
        private String title;
        /**
         * Defaults to an empty list until parseRawData replaces it with the parsed list.
         */
        private List<SubContent> subContents = new ArrayList<SubContent>();

        public List<SubContent> getSubContents() {
            return subContents;
        }

        public void setSubContents(List<SubContent> subContents) {
            this.subContents = subContents;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
