/*
 * Turns a question-page JSON payload into Question objects, each holding SubContent parts, plus an
 * optional Reward and the updated_at text. parseRawData calls Question.parse for each questions
 * entry. Question.parse calls SubContent.parse for each sub_contents entry and stamps every part
 * with the parent's question_id. Each part's right flag and blankResults are derived from its
 * vacant_status codes, and the first code of each part decides Question.hasUnanswered.
 * Question.parse also reads a stored play count through ExamTestDao, keyed by the saved user id
 * and the question, so parsing depends on preferences and that store as well as the JSON.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.studycraft.database.ExamTestDao;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

public class QuestionPage extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1723212393333732493L;
    /**
     * Raw updated_at text from the payload. It is empty when the key is absent, because it comes
     * from optString.
     */
    private String updatedAt;
    private List<Question> questions = new ArrayList<Question>();
    private Reward reward;

    /**
     * One answerable part of a question. The STATUS_ constants name the per-blank codes found in
     * vacant_status: -1 unanswered, 0 wrong, 1 right and 2 pending.
     */
    public static class SubContent implements Serializable {
        private static final long serialVersionUID = 2743634604701548833L;
        public static final int STATUS_NONE = -2;
        public static final int STATUS_UNANSWERED = -1;
        public static final int STATUS_WRONG = 0;
        public static final int STATUS_RIGHT = 1;
        public static final int STATUS_PENDING = 2;
        public static final int SUB_TYPE_1 = 1;
        public static final int SUB_TYPE_2 = 2;
        public static final int SUB_TYPE_3 = 3;
        public static final int SUB_TYPE_10 = 10;
        public static final int SUB_TYPE_4 = 4;
        public static final int SUB_TYPE_5 = 5;
        private String redoUrl = "";
        /**
         * parse never sets this, so it stays false until setLocked is called.
         */
        private boolean locked = false;
        private boolean right = false;
        private boolean canAnswer = true;
        private String questionId = "";
        private int subContentTypeId;
        private int index;
        private int globalIndex;
        private List<Boolean> blankResults = new ArrayList<Boolean>();
        private String userAnswers = "";
        private int blank;
        private List<String> options = new ArrayList<String>();
        private String contentUrl = "";
        private List<Integer> vacantStatus = new ArrayList<Integer>();

        /**
         * Sets only index, type and content URL. Every other field keeps its initializer until
         * parse or a caller sets it, so canAnswer starts true and the lists start empty.
         */
        public SubContent(int index, int subContentTypeId, String contentUrl) {
            this.index = index;
            this.subContentTypeId = subContentTypeId;
            this.contentUrl = contentUrl;
        }

        /**
         * Returns null for a null object. After the constructor it applies each optional key, and
         * missing ints read as 0 through optInt.
         */
        public static SubContent parse(JSONObject jsonObject, String examId, String paperId) {
            SubContent subContent = null;
            if (null != jsonObject) {
                subContent = new SubContent(jsonObject.optInt("index"),
                        jsonObject.optInt("sub_content_type_id"),
                        jsonObject.optString("content_url"));
                subContent.setGlobalIndex(jsonObject.optInt("global_index"));
                subContent.setBlank(jsonObject.optInt("blank"));
                // can_answer and is_right count as true only when they are exactly 1. A missing
                // can_answer therefore gives false, even though the field defaults to true.
                subContent.setCanAnswer(jsonObject.optInt("can_answer") == 1);
                subContent.setRight(jsonObject.optInt("is_right") == 1);
                JSONArray rightArray = jsonObject.optJSONArray("is_right_list");
                List<Boolean> blankResults = new ArrayList<Boolean>();
                // Stores the u_answers array as its JSON text, so an array of A and C becomes the
                // string ["A","C"]. If the key is absent or is not an array, the value is an empty
                // string.
                subContent.setUserAnswers(null != jsonObject.optJSONArray("u_answers")
                        ? jsonObject.optJSONArray("u_answers").toString() : "");
                List<String> options = new ArrayList<String>();
                // optString gives the text form of each option, in array order. A missing options
                // array leaves an empty list.
                JSONArray optionArray = jsonObject.optJSONArray("options");
                if (null != optionArray) {
                    for (int i = 0; i < optionArray.length(); i++) {
                        options.add(optionArray.optString(i));
                    }
                }
                subContent.setOptions(options);
                
                // The raw codes go into vacantStatus, which getAnswerStates also returns.
                // blankResults holds the derived true or false for each blank in the same order,
                // so both lists always have the same length.
                JSONArray vacantArray = jsonObject.optJSONArray("vacant_status");
                List<Integer> vacantList = new ArrayList<Integer>();
                if (null != vacantArray) {
                    for (int i = 0; i < vacantArray.length(); i++) {
                        
                            int isRight = vacantArray.optInt(i);
                            vacantList.add(isRight);
                            // 0 and 2 (STATUS_WRONG, STATUS_PENDING) mark the blank as not right,
                            // and any other value marks it right. The sub-content is right only
                            // if every blank is: [0, 1] and [1, 0] both end false. Any non-empty
                            // vacant_status therefore replaces is_right.
                            if (isRight == STATUS_WRONG || isRight == STATUS_PENDING) {
                                subContent.setRight(false);
                                blankResults.add(false);
                            } else {
                                // At i == 0 this sets right to true regardless of is_right. Later
                                // right blanks keep whatever earlier blanks left, so [1, 1] gives
                                // blankResults true, true and right true.
                                subContent.setRight(i == 0 || subContent.isRight());
                                blankResults.add(true);
                            }
                            
                    }
                }     
                subContent.setBlankResults(blankResults);
                subContent.setVacantStatus(vacantList);
                // A missing redo_url reads as an empty string.
                subContent.setRedoUrl(jsonObject.optString("redo_url"));
            }

            return subContent;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public boolean isLocked() {
            return locked;
        }

        public void setLocked(boolean locked) {
            this.locked = locked;
        }

        public String getRedoUrl() {
            return redoUrl;
        }

        public void setRedoUrl(String redoUrl) {
            this.redoUrl = redoUrl;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public List<Integer> getVacantStatus() {
            return vacantStatus;
        }

        public void setVacantStatus(List<Integer> vacantStatus) {
            this.vacantStatus = vacantStatus;
        }

        public List<String> getOptions() {
            return options;
        }

        public void setOptions(List<String> options) {
            this.options = options;
        }

        public String getUserAnswers() {
            return userAnswers;
        }

        public void setUserAnswers(String userAnswers) {
            this.userAnswers = userAnswers;
        }

        public List<Boolean> getBlankResults() {
            return blankResults;
        }

        public void setBlankResults(List<Boolean> blankResults) {
            this.blankResults = blankResults;
        }

        public boolean isRight() {
            return right;
        }

        public void setRight(boolean right) {
            this.right = right;
        }

        public boolean isCanAnswer() {
            return canAnswer;
        }

        public void setCanAnswer(boolean canAnswer) {
            this.canAnswer = canAnswer;
        }

        public int getBlank() {
            return blank;
        }

        public void setBlank(int blank) {
            this.blank = blank;
        }

        public int getGlobalIndex() {
            return globalIndex;
        }

        public void setGlobalIndex(int globalIndex) {
            this.globalIndex = globalIndex;
        }

        public int getIndex() {
            return index;
        }

        public int getSubContentTypeId() {
            return subContentTypeId;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        /**
         * Returns the same list object as getVacantStatus, so a change made through either getter
         * is seen through both.
         */
        public List<Integer> getAnswerStates() {
            return vacantStatus;
        }
    }

    /**
     * Reward block of a page. getTitle, getTipText and getLevel return the same values as
     * getDescription, getTips and getType, which hold desc, tips and type.
     */
    public static class Reward implements Serializable {
        private static final long serialVersionUID = -4839285172594658218L;
        private int type;
        private String description = "";
        private String tips = "";
        public static final int REWARD_TYPE_0 = 0;
        public static final int REWARD_TYPE_1 = 1;
        public static final int REWARD_TYPE_2 = 2;
        public static final int REWARD_TYPE_3 = 3;

        public Reward(int type, String description, String tips) {
            this.type = type;
            this.description = description;
            this.tips = tips;
        }
        
        /**
         * Null in, null out. Missing keys give type 0 and empty strings.
         * AnalysisResult.parseRawData uses this same parser for its reward block.
         */
        public static Reward parse(JSONObject jsonObject){
        	if(null != jsonObject){
        		return new Reward(jsonObject.optInt("type"), jsonObject.optString("desc"), jsonObject.optString("tips"));
        	}
        	return null;
        }

        public int getType() {
            return type;
        }

        public String getDescription() {
            return description;
        }

        public String getTips() {
            return tips;
        }

        public String getTitle() {
            return description;
        }

        public String getTipText() {
            return tips;
        }

        public int getLevel() {
            return type;
        }
    }

    /**
     * A question with its parts and display flags. Fields that parse never sets keep their initial
     * values: rank stays 0 and hideAnalysis stays false.
     */
    public static class Question implements Serializable {

        private static final long serialVersionUID = -2186806731761811983L;
        private String questionId = "";
        private String contentTitle = "";
        private String contentTitleUrl = "";
        private String contentTypeId = "";
        private String source = "";
        private String difficulty = "";
        private List<SubContent> subContents = new ArrayList<SubContent>();
        private String hearingAudioUrl = "";
        private int ordinal = 0;
        private int rank = 0;
        private int hearingAudioRepeat;
        private boolean hasUnanswered = false;
        private boolean composite;
        private boolean canUploadPic = false;
        private boolean favorite = false;
        private boolean picUploadGroup = false;
        private boolean note = false;
        private int pageType;
        private int numberType;
        private int status;
        /**
         * Starts as REDO_NONE, but parse overwrites it with optInt. A parsed question with no
         * is_redo_right therefore holds 0, which is REDO_WRONG.
         */
        private int redoRight = REDO_NONE;
        private boolean isRedo = false;
        private boolean hideAnalysis = false;

        public static final int NUMBER_BASE = 10000;
        public static final int PAGE_TYPE_1 = 1;
        public static final int PAGE_TYPE_2 = 2;
        public static final int PAGE_TYPE_3 = 3;
        public static final int NUMBER_TYPE_1 = 1;
        public static final int NUMBER_TYPE_2 = 2;
        public static final int REDO_NONE = -2;
        public static final int REDO_UNANSWERED = -1;
        public static final int REDO_WRONG = 0;
        public static final int REDO_RIGHT = 1;

        public Question(String questionId, String difficulty, String contentTitle, String contentTitleUrl,
                String contentTypeId, String source, List<SubContent> subContents) {
            this.questionId = questionId;
            this.difficulty = difficulty;
            this.contentTitle = contentTitle;
            this.contentTitleUrl = contentTitleUrl;
            this.contentTypeId = contentTypeId;
            this.source = source;
            this.subContents = subContents;
        }

        /**
         * Builds a new Question with the same scalar values. The subContents list and its
         * SubContent objects are shared, not duplicated, so locking or re-answering a part through
         * the copy changes the original as well.
         */
        public Question copy() {
            Question question = new Question(questionId, difficulty, contentTitle, contentTitleUrl, contentTypeId,
                    source, subContents);
            question.setOrdinal(ordinal);
            question.setHearingAudioRepeat(hearingAudioRepeat);
            question.setHearingAudioUrl(hearingAudioUrl);
            question.setRank(rank);
            question.setHasUnanswered(hasUnanswered);
            question.setCanUploadPic(canUploadPic);
            question.setComposite(composite);
            question.setFavorite(favorite);
            question.setPicUploadGroup(picUploadGroup);
            question.setNote(note);
            question.setPageType(pageType);
            question.setNumberType(numberType);
            question.setSeq(seq);
            question.setStatus(status);
            question.setRedo(isRedo);
            question.setRedoRight(redoRight);
            question.setSubContents(subContents);
            return question;
        }

        /**
         * Returns null for a null object. examName and examId are passed on to SubContent.parse
         * and used in the play-count key. parseRawData passes empty strings for both.
         */
        public static Question parse(JSONObject jsonObject, String examName, String examId) {
            Question question = null;
            if (null != jsonObject) {
                boolean hasUnanswered = false;
                JSONArray jsonArray = jsonObject.optJSONArray("sub_contents");
                List<SubContent> subContents = new ArrayList<SubContent>();
                if (null != jsonArray) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SubContent subContent = SubContent.parse(jsonArray.optJSONObject(i), examName, examId);
                        // Each part gets the parent's question_id here, since SubContent.parse
                        // does not read it.
                        subContent.setQuestionId(jsonObject.optString("question_id"));
                        subContents.add(subContent);
                        // Only the first blank of each part is checked. The question counts as
                        // having unanswered parts when any part's first vacant_status code is -1,
                        // so [1, -1] does not count, and parts with no codes are skipped.
                        if(subContent.vacantStatus.size()>0)
                        	hasUnanswered |= subContent.vacantStatus.get(0) == SubContent.STATUS_UNANSWERED;
                    }
                }
                question = new Question(jsonObject.optString("question_id"), jsonObject.optString("difficulty"),
                        jsonObject.optString("content_title"), jsonObject.optString("content_title_url"),
                        jsonObject.optString("content_type_id"), jsonObject.optString("source"), subContents);
                question.setComposite(jsonObject.optInt("is_composite_question") != 1);
                question.setHasUnanswered(hasUnanswered);
                question.setNumberType(jsonObject.optInt("number_type"));
                question.setPageType(jsonObject.optInt("page_type"));
                question.setSeq(jsonObject.optInt("seq"));
                question.setCanUploadPic(jsonObject.optInt("can_upload_pic") == 1);
                // Builds the play-count key from the saved user id, exam name, exam id, question
                // id and a trailing _0. For example, user u1, an empty exam name and id, and
                // question q9 give u1___q9_0. With no saved user id, the key starts with an
                // underscore.
                String key = PreferenceUtils.getString("shared_preferences_set", "user_id", "") + "_" + examName
                        + "_" + examId + "_" + question.getQuestionId()
                        + "_0";
                // The stored count read from ExamTestDao becomes ordinal. Parsing therefore reads
                // the local store once per question, in addition to the JSON.
                int ordinal = ExamTestDao.getInstance(1).getAudioTimes(key);
                question.setOrdinal(ordinal);
                question.setHearingAudioUrl(jsonObject.optString("hearing_audio_url"));
                question.setHearingAudioRepeat(jsonObject.optInt("hearing_audio_repeat"));
                question.setFavorite(jsonObject.optInt("fav") == 1);
                question.setPicUploadGroup(jsonObject.optInt("is_pic_upload_group") == 1);
                question.setNote(jsonObject.optInt("note") == 1);
                // is_redo counts only when it is exactly 1. status and is_redo_right are stored as
                // raw ints.
                question.setStatus(jsonObject.optInt("status"));
                question.setRedo(jsonObject.optInt("is_redo") == 1);
                question.setRedoRight(jsonObject.optInt("is_redo_right"));
            }
            return question;
        }

        public boolean isRedo() {
            return isRedo;
        }

        public void setRedo(boolean isRedo) {
            this.isRedo = isRedo;
        }

        public int getRedoRight() {
            return redoRight;
        }

        public void setRedoRight(int redoRight) {
            this.redoRight = redoRight;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getNumberType() {
            return numberType;
        }

        public void setNumberType(int numberType) {
            this.numberType = numberType;
        }

        private int seq;

        public int getSeq() {
            return seq;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public int getPageType() {
            return pageType;
        }

        public void setPageType(int pageType) {
            this.pageType = pageType;
        }

        public boolean isNote() {
            return note;
        }

        public void setNote(boolean note) {
            this.note = note;
        }

        public boolean isPicUploadGroup() {
            return picUploadGroup;
        }

        public void setPicUploadGroup(boolean picUploadGroup) {
            this.picUploadGroup = picUploadGroup;
        }

        public boolean isFavorite() {
            return favorite;
        }

        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
        }

        public List<SubContent> getSubContents() {
            return subContents;
        }

        public void setSubContents(List<SubContent> subContents) {
            this.subContents = subContents;
        }

        public boolean isCanUploadPic() {
            return canUploadPic;
        }

        public void setCanUploadPic(boolean canUploadPic) {
            this.canUploadPic = canUploadPic;
        }

        public boolean isHasUnanswered() {
            return hasUnanswered;
        }

        public void setHasUnanswered(boolean hasUnanswered) {
            this.hasUnanswered = hasUnanswered;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public int getOrdinal() {
            return ordinal;
        }

        public void setOrdinal(int ordinal) {
            this.ordinal = ordinal;
        }

        public int getHearingAudioRepeat() {
            return hearingAudioRepeat;
        }

        public void setHearingAudioRepeat(int hearingAudioRepeat) {
            this.hearingAudioRepeat = hearingAudioRepeat;
        }

        public String getHearingAudioUrl() {
            return hearingAudioUrl;
        }

        public void setHearingAudioUrl(String hearingAudioUrl) {
            this.hearingAudioUrl = hearingAudioUrl;
        }

        public boolean isComposite() {
            return composite;
        }

        public void setComposite(boolean composite) {
            this.composite = composite;
        }

        public String getDifficulty() {
            return difficulty;
        }

        public String getQuestionId() {
            return questionId;
        }

        public String getContentTitle() {
            return contentTitle;
        }

        public String getContentTitleUrl() {
            return contentTitleUrl;
        }

        public String getContentTypeId() {
            return contentTypeId;
        }

        public String getSource() {
            return source;
        }

        /**
         * Returns pageType, so the result is compared with the PAGE_TYPE_ constants, not with
         * contentTypeId.
         */
        public int getQuestionType() {
            return pageType;
        }

        public void setHideAnalysis(boolean hideAnalysis) {
            this.hideAnalysis = hideAnalysis;
        }

        /**
         * Whether the question is in the error book (收藏).
         */
        public boolean isOpenAnswer() {
            return favorite;
        }

        /**
         * Returns questionId. This class has no separate knowledge point field.
         */
        public String getKnowledgePointId() {
            return questionId;
        }

        public String getPlayUrl() {
            return hearingAudioUrl;
        }

        /**
         * Returns ordinal, which parse loads from the local audio-times store rather than from the
         * payload. getMaxPlayCount returns hearing_audio_repeat.
         */
        public int getPlayCount() {
            return ordinal;
        }

        public int getMaxPlayCount() {
            return hearingAudioRepeat;
        }
    };

    /**
     * Returns null for empty input. Otherwise the code is 0 on success and 2002 when the text is
     * not valid JSON. On failure, questions stays the initial empty list and updatedAt and reward
     * stay null, because only the JSONObject constructor can throw here.
     */
    public static QuestionPage parseRawData(String json) {
        QuestionPage questionPage = null;

        if (StringUtils.isNotEmpty(json)) {
            questionPage = new QuestionPage();
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.optJSONArray("questions");
                List<Question> questions = new ArrayList<Question>();
                if (null != jsonArray) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // An entry that is not an object gives null from Question.parse, so the
                        // list can hold nulls. Both exam arguments are empty strings here.
                        questions.add(Question.parse(jsonArray.optJSONObject(i), "", ""));
                    }
                }
                questionPage.setQuestions(questions);
                // A missing updated_at gives an empty string, and a missing reward gives null.
                questionPage.setUpdatedAt(jsonObject.optString("updated_at"));
                questionPage.setReward(Reward.parse(jsonObject.optJSONObject("reward")));
                questionPage.setCode(0);
            } catch (JSONException e) {
                e.printStackTrace();
                questionPage.setCode(2002);
            }
        }
        return questionPage;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public Reward getReward() {
        return reward;
    }

    public void setReward(Reward reward) {
        this.reward = reward;
    }
}
