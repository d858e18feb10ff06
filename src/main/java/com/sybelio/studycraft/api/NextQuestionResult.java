/*
 * Turns a raw JSON response into a NextQuestionResult whose contents depend on the integer under
 * "return_type". parseRawData reads that value. For 1 it builds the current question and two
 * follow-ups, one for a right answer and one for a wrong answer, through QuestionInfo.fromJson.
 * For 3 or 4 it hands the whole object to AnswerResult.AnswerStats.fromJson instead.
 * QuestionInfo.fromJson builds each SubQuestion, and each SubQuestion carries an Analysis with its
 * explanation text and video link. The nested classes are Serializable, so a parsed question goes
 * through Java serialization together with its sub-questions.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.sybelio.util.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Check the error code set through setErrorCode before trusting status: 0 means the JSON object
 * was read, and 2002 means reading it threw.
 */
public class NextQuestionResult extends BaseResponse {

    /**
     * Filled only when return_type is 1. It is null for any other type, or when the "current" key
     * is missing or not an object.
     */
    private QuestionInfo       currentQuestion;
    /**
     * Read from "right_next"; like the other two question fields, it is set only for return_type
     * 1.
     */
    private QuestionInfo       rightNextQuestion;
    /**
     * Read from "wrong_next"; null whenever QuestionInfo.fromJson returns null, including when
     * that question's sub content list cannot be read.
     */
    private QuestionInfo       wrongNextQuestion;
    /**
     * Set only for return_type 3 or 4, from the whole response object rather than from a nested
     * key; getStats returns this same field.
     */
    private AnswerResult.AnswerStats extraData;

    public static final String CURRENT    = "current";
    public static final String RIGHT_NEXT = "right_next";
    public static final String WRONG_NEXT = "wrong_next";
    /**
     * Key of the integer that decides which fields parseRawData fills.
     */
    public static final String RETURN_TYPE = "return_type";

    /**
     * parseRawData overwrites this with return_type whenever the JSON object is read, so the
     * initial 1 survives only when parsing throws; a missing return_type yields 0.
     */
    private int                status     = 1;

    public QuestionInfo getCurrentQuestion() {
        return currentQuestion;
    }

    public void setCurrentQuestion(QuestionInfo currentQuestion) {
        this.currentQuestion = currentQuestion;
    }

    public QuestionInfo getRightNextQuestion() {
        return rightNextQuestion;
    }

    public void setRightNextQuestion(QuestionInfo rightNextQuestion) {
        this.rightNextQuestion = rightNextQuestion;
    }

    public QuestionInfo getWrongNextQuestion() {
        return wrongNextQuestion;
    }

    public void setWrongNextQuestion(QuestionInfo wrongNextQuestion) {
        this.wrongNextQuestion = wrongNextQuestion;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public AnswerResult.AnswerStats getExtraData() {
        return extraData;
    }

    public void setExtraData(AnswerResult.AnswerStats extraData) {
        this.extraData = extraData;
    }

    /**
     * Returns null, not an error result, when StringUtils.isNotEmpty rejects rawData, so callers
     * must handle both a null result and a non-zero error code.
     */
    public static NextQuestionResult parseRawData(String rawData) {
        NextQuestionResult result = null;
        if (!StringUtils.isNotEmpty(rawData)) {
            return result;
        }

        result = new NextQuestionResult();
        try {
            // Throws JSONException for text that is not a JSON object, which lands in the catch
            // below.
            JSONObject o = new JSONObject(rawData);
            // optInt gives 0 when the key is absent or cannot be read as a number, and 0 matches
            // no branch, so such a result carries only status 0 and error code 0.
            int returnype = o.optInt(RETURN_TYPE);
            if (returnype == 1) {
                result.setStatus(returnype);
                // The three reads are independent: a missing key gives null for that field only.
                // Example: a response with "current" and "right_next" but no "wrong_next" yields a
                // null getWrongNextQuestion and two filled questions.
                result.setCurrentQuestion(QuestionInfo.fromJson(o.optJSONObject(CURRENT)));
                result.setWrongNextQuestion(QuestionInfo.fromJson(o.optJSONObject(WRONG_NEXT)));
                result.setRightNextQuestion(QuestionInfo.fromJson(o.optJSONObject(RIGHT_NEXT)));
            } else if (returnype == 3) {
                // Types 3 and 4 are parsed identically here; a caller tells them apart only
                // through getStatus.
                result.setExtraData(AnswerResult.AnswerStats.fromJson(o));
            } else if (returnype == 4) {
                result.setExtraData(AnswerResult.AnswerStats.fromJson(o));
            }
            // Runs for every return type, so status equals the parsed return_type once the object
            // has been read without error.
            result.setStatus(returnype);
            result.setErrorCode(0);
        } catch (JSONException e) {
            e.printStackTrace();
            // Status keeps its initial 1 in this case, because every throwing step sits before the
            // status assignment above.
            result.setErrorCode(2002);
        }
        return result;
    }

    /**
     * Holds one question with its list of sub-questions, built by fromJson from one JSON object;
     * the setters let callers change fields afterwards.
     */
    public static class QuestionInfo implements Serializable {
        private static final long serialVersionUID = 3436251895125303175L;
        public static final String QUESTION_ID       = "question_id";
        public static final String SOURCE            = "source";
        public static final String CONTENT_TITLE     = "content_title";
        /**
         * Private unlike its neighbours, so code outside this class cannot refer to this key name.
         */
        private static final String CONTENT_TITLE_URL = "content_title_url";
        public static final String DIFFICULTY        = "difficulty";
        public static final String ADD_INTEGRAL      = "add_integral";
        public static final String COMPLETENESS      = "completeness";
        public static final String SUB_CONTENTS      = "sub_contents";
        public static final String MY_INTEGRAL       = "my_integral";
        public static final String ADD_COMPLETENESS  = "add_completeness";
        /**
         * Key spelled in camel case, unlike the snake case keys around it.
         */
        public static final String QKP_IDS           = "qkpIds";
        public static final String PAGE_TYPE         = "page_type";

        /**
         * These initial values matter only for instances built with new; fromJson replaces each
         * one with optString, which yields an empty string for a missing key.
         */
        private String questionId        = "";
        private String source            = "";
        private String contentTitle;
        private String contentTitleUrl   = "";
        private int difficulty;
        private String completeness;
        /**
         * fromJson always sets a list, empty when "sub_contents" is absent, but a QuestionInfo
         * built with new keeps null here until setSubContents is called.
         */
        private List<SubQuestion>  subContents;
        private int addIntegral;
        private String myIntegral;
        private String addCompleteness;
        private String qkpIds;
        private int pageType;


        /**
         * Never filled by fromJson; it holds whatever setAnswerGroups last received, starting as
         * an empty list.
         */
        private List<List<String>> answerGroups  = new ArrayList<List<String>>();
        private String knowledgePointName        = "";
        private String hearingAudioUrl           = "";
        private boolean canUploadPic             = false;
        /**
         * fromJson clears this only when "is_composite_question" is 1; a missing key or any other
         * value leaves it true.
         */
        private boolean single                   = true;

        public int getPageType() {
            return pageType;
        }

        public void setPageType(int pageType) {
            this.pageType = pageType;
        }

        public String getKnowledgePointName() {
            return knowledgePointName;
        }

        public void setKnowledgePointName(String knowledgePointName) {
            this.knowledgePointName = knowledgePointName;
        }

        public boolean isCanUploadPic() {
            return canUploadPic;
        }

        public void setCanUploadPic(boolean canUploadPic) {
            this.canUploadPic = canUploadPic;
        }

        public String getHearingAudioUrl() {
            return hearingAudioUrl;
        }

        public void setHearingAudioUrl(String hearingAudioUrl) {
            this.hearingAudioUrl = hearingAudioUrl;
        }

        /**
         * Stores the list reference itself, so later changes to the passed list show through
         * getAnswerGroups.
         */
        public void setAnswerGroups(List<List<String>> answerGroups) {
            this.answerGroups = answerGroups;
        }

        public List<List<String>> getAnswerGroups() {
            return answerGroups;
        }

        public void setQkpIds(String qkpIds) {
            this.qkpIds = qkpIds;
        }

        public String getQkpIds() {
            return qkpIds;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getSource() {
            return source;
        }

        public void setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
        }

        public String getContentTitle() {
            return contentTitle;
        }

        public void setDifficulty(int difficulty) {
            this.difficulty = difficulty;
        }

        public int getDifficulty() {
            return difficulty;
        }

        public void setAddIntegral(int addIntegral) {
            this.addIntegral = addIntegral;
        }

        public int getAddIntegral() {
            return addIntegral;
        }

        public void setCompleteness(String completeness) {
            this.completeness = completeness;
        }

        public String getCompleteness() {
            return completeness;
        }

        public void setMyIntegral(String myIntegral) {
            this.myIntegral = myIntegral;
        }

        public String getMyIntegral() {
            return myIntegral;
        }

        public void setAddCompleteness(String addCompleteness) {
            this.addCompleteness = addCompleteness;
        }

        public String getAddCompleteness() {
            return addCompleteness;
        }

        public List<SubQuestion> getSubContents() {
            return subContents;
        }

        public void setSubContents(List<SubQuestion> subContents) {
            this.subContents = subContents;
        }

        public boolean isSingle() {
            return single;
        }

        public void setSingle(boolean single) {
            this.single = single;
        }

        public void setContentTitleUrl(String contentTitleUrl) {
            this.contentTitleUrl = contentTitleUrl;
        }

        public String getContentTitleUrl() {
            return contentTitleUrl;
        }

        /**
         * Returns null for a null input. The opt reads before the try block fall back to empty
         * strings or 0 for missing keys, so an object with none of these keys still gives a
         * question.
         */
        public static QuestionInfo fromJson(JSONObject o) {
            QuestionInfo result = null;
            if (o != null) {
                result = new QuestionInfo();
                result.setQuestionId(o.optString(QUESTION_ID));
                result.setSource(o.optString(SOURCE));
                result.setContentTitle(o.optString(CONTENT_TITLE));
                result.setDifficulty(o.optInt(DIFFICULTY));
                result.setAddIntegral(o.optInt(ADD_INTEGRAL));
                result.setCompleteness(o.optString(COMPLETENESS));
                result.setMyIntegral(o.optString(MY_INTEGRAL));
                result.setAddCompleteness(o.optString(ADD_COMPLETENESS));
                result.setQkpIds(o.optString(QKP_IDS));
                result.setContentTitleUrl(o.optString(CONTENT_TITLE_URL));
                result.setPageType(o.optInt(PAGE_TYPE));
                try {
                    JSONArray subs = o.optJSONArray(SUB_CONTENTS);
                    // Built before the null check, so a missing or non-array "sub_contents" gives
                    // an empty list rather than null.
                    List<SubQuestion> subList = new ArrayList<SubQuestion>();
                    if (subs != null) {
                        int len = subs.length();
                        for (int i = 0; i < len; i++) {
                            // getJSONObject throws when an element is not a JSON object, for
                            // example a bare string in the array.
                            JSONObject jo = subs.getJSONObject(i);
                            // The object passed here is never null, so SubQuestion.fromJson never
                            // adds null to subList.
                            SubQuestion sub = SubQuestion.fromJson(jo);
                            subList.add(sub);
                        }
                    }
                    result.setSubContents(subList);
                    // Example: "is_composite_question": 1 gives single false, while 0, 2 or no key
                    // at all gives true.
                    result.setSingle(o.optInt("is_composite_question") == 1 ? false : true);
                    result.setKnowledgePointName(o.optString("knowledge_point_name"));
                    result.setHearingAudioUrl(o.optString("hearing_audio_url"));
                    // Only the value 1 enables picture upload; a missing key reads as 0 and gives
                    // false.
                    result.setCanUploadPic(o.optInt("can_upload_pic") == 1 ? true : false);
                } catch (Exception e) {
                    e.printStackTrace();
                    // a malformed sub content list discards the whole question
                    result = null;
                }
            }
            return result;
        }

        /**
         * 一个题目（主题）下的子题目
         */
        public static class SubQuestion implements Serializable {

            private static final long serialVersionUID = 7922618958190674098L;

            public static final String CONTENT               = "content";
            public static final String OPTIONS               = "options";
            public static final String ANSWERS               = "answers";
            public static final String ANALYSIS              = "analysis";
            public static final String ANALYSIS_VIDEO_URL    = "analysis_video_url";
            private static final String CONTENT_URL           = "content_url";

            public static final String SUB_CONTENT_TYPE_ID   = "sub_content_type_id";
            public static final String INDEX                 = "index";

            public static final int SUB_CONTENT_TYPE_1       = 1;
            public static final int SUB_CONTENT_TYPE_2       = 2;
            public static final int SUB_CONTENT_TYPE_3       = 3;
            public static final int SUB_CONTENT_TYPE_4       = 4;
            public static final int SUB_CONTENT_TYPE_5       = 5;

            private String content;
            /**
             * Like answers, null rather than an empty array when the JSON has no array under the
             * key.
             */
            private String[] options;
            private String[] answers;
            private int subContentTypeId;
            private Analysis analysis;
            /**
             * Read with optInt in fromJson, so it is 0 both when the key is missing and when it is
             * literally 0.
             */
            private int index                = 0;

            private String contentUrl        = "";

            public void setContent(String content) {
                this.content = content;
            }

            public String getContent() {
                return content;
            }

            public void setOptions(String[] options) {
                this.options = options;
            }

            public String[] getOptions() {
                return options;
            }

            public void setAnswers(String[] answers) {
                this.answers = answers;
            }

            public String[] getAnswers() {
                return answers;
            }

            public Analysis getAnalysis() {
                return analysis;
            }

            public void setAnalysis(Analysis analysis) {
                this.analysis = analysis;
            }

            public void setSubContentTypeId(int subContentTypeId) {
                this.subContentTypeId = subContentTypeId;
            }

            public int getSubContentTypeId() {
                return subContentTypeId;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            public int getIndex() {
                return index;
            }

            public void setContentUrl(String contentUrl) {
                this.contentUrl = contentUrl;
            }

            public String getContentUrl() {
                return contentUrl;
            }

            /**
             * Copies options and answers into arrays before creating the object. A JSONException
             * thrown while copying propagates to the caller with nothing built.
             */
            public static SubQuestion fromJson(JSONObject o) throws JSONException {
                SubQuestion result = null;
                if (o != null) {
                    JSONArray options = o.optJSONArray(OPTIONS);
                    String[] aryOptions = null;
                    if (options != null) {
                        int len = options.length();
                        aryOptions = new String[len];
                        for (int i = 0; i < len; i++) {
                            // Copies elements in array order, so options[i] keeps the position the
                            // option had in the JSON array.
                            aryOptions[i] = options.getString(i);
                        }
                    }
                    JSONArray answers = o.optJSONArray(ANSWERS);
                    String[] aryAnswers = null;
                    if (answers != null) {
                        int len = answers.length();
                        aryAnswers = new String[len];
                        for (int i = 0; i < len; i++) {
                            aryAnswers[i] = answers.getString(i);
                        }
                    }
                    result = new SubQuestion();
                    result.setContent(o.optString(CONTENT));
                    result.setOptions(aryOptions);
                    result.setAnswers(aryAnswers);
                    result.setIndex(o.optInt(INDEX));
                    result.setSubContentTypeId(o.optInt(SUB_CONTENT_TYPE_ID));
                    // An Analysis is attached even when both keys are missing; its text and video
                    // link are then both empty strings.
                    result.setAnalysis(new Analysis(o.optString(ANALYSIS), o.optString(ANALYSIS_VIDEO_URL)));
                    result.setContentUrl(o.optString(CONTENT_URL));
                }
                return result;
            }

            /**
             * Pairs the explanation text with its video link; with no setters, both values are
             * fixed at construction.
             */
            public static class Analysis implements Serializable {
                private static final long serialVersionUID = -4486858177668984474L;
                private String analysisText;
                private String videoUrl;

                public Analysis(String analysisText, String videoUrl) {
                    this.analysisText = analysisText;
                    this.videoUrl = videoUrl;
                }

                public String getAnalysisText() {
                    return analysisText;
                }

                public String getVideoUrl() {
                    return videoUrl;
                }
            }
        }

        /**
         * Returns the same field as getHearingAudioUrl.
         */
        public String getAudioUrl() {
            return hearingAudioUrl;
        }
    }

    /**
     * Same field as getExtraData; it is set only for return_type 3 or 4.
     */
    public AnswerResult.AnswerStats getStats() {
        return extraData;
    }
}
