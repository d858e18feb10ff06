/*
 * Models one batch of self-study questions, or the summary once the batch is finished, built from
 * a data JSON string by parseRawData. An unfinished response yields Question objects, each made by
 * Question.fromJson and then passed to WordTrainQuestionTable for its lock and skip flags. A
 * finished one yields the list of wrong cards instead. A Question holds one prompt with its word
 * card, time in seconds and SubContent items, each carrying text, options, answers and media URLs.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.sybelio.studycraft.api.CardListResponseData.Card;
import com.sybelio.studycraft.database.WordTrainQuestionTable;
import com.sybelio.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfStudyQuestionResult extends BaseResponse {
    
    /**
     * Returns null for null or empty input; otherwise it returns an object whose code is 0 after a
     * good parse and 2002 when the text is not a JSON object. In that case every field keeps its
     * default, since only the constructor below can throw.
     */
    public static SelfStudyQuestionResult parseRawData(String response_content){
        SelfStudyQuestionResult selfStudyQuestion = null;
        
        if (StringUtils.isNotEmpty(response_content)) {
            selfStudyQuestion = new SelfStudyQuestionResult();
            try {
                JSONObject jsonObject = new JSONObject(response_content);
                boolean finished = (jsonObject.optInt("is_finish") == 1);
                List<Question> questions =new ArrayList<Question>();
                List<Card> mWrongWordsList = new ArrayList<Card>();
                
                // The two lists exclude each other: questions are read only while unfinished and
                // wrong_words only once is_finish is 1, so the other list stays empty.
                if( !finished ){
                    JSONArray questionsArray = jsonObject.optJSONArray("questions");
                    if (questionsArray != null){
                        for (int i = 0; i < questionsArray.length(); i++) {
                            // Each question is built from its JSON and passed to loadQuestionFlags
                            // on table instance 1 before being added; fromJson itself never sets
                            // isLocked or isSkipped, which start false.
                            Question question = Question.fromJson(questionsArray
                                    .optJSONObject(i));
                            /**
                             * 加载是否跳过、是否锁住的标识
                             */
                            WordTrainQuestionTable.getInstance(1).loadQuestionFlags(question);
                            questions.add(question);
                        }
                    }
                    
                }else{
                    JSONArray wrong_wordsArray = jsonObject.optJSONArray("wrong_words");
                    if (wrong_wordsArray != null) {
                        for (int i = 0; i < wrong_wordsArray.length(); i++) {
                            mWrongWordsList.add(Card.parse(wrong_wordsArray.optJSONObject(i)));
                        }
                    }
                }
                
                selfStudyQuestion.setAccuracy(jsonObject.optString("accuracy"));
                selfStudyQuestion.setWrongWords(mWrongWordsList);
                // optInt gives 0 when start_index is absent or not a number.
                selfStudyQuestion.setStartIndex(jsonObject.optInt("start_index"));
                selfStudyQuestion.setFinished(finished);
                selfStudyQuestion.setQuestions(questions);
                selfStudyQuestion.setCode(0);
                
            } catch (JSONException e) {
                e.printStackTrace();
                selfStudyQuestion.setCode(2002);
            }
        }
        return selfStudyQuestion;
    }
    
    // 访问者对每一个问题的回答正确数占总问题数的百分比
    private String accuracy = "";
    
    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    // 用户回答错误的卡片列表
    private  List<Card> wrongWords = new ArrayList<Card>();
    
    public List<Card> getWrongWords() {
        return wrongWords;
    }

    public void setWrongWords(List<Card> wrongWords) {
        this.wrongWords = wrongWords;
    }

    // 词块列表是否已完成
    private boolean finished = false;
    
    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
    
    private int  startIndex = 0;
    
    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }
    
    private List<Question> questions = new ArrayList<SelfStudyQuestionResult.Question>();
    
    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }
    
    /**
     * Serializable holder for one question; all fields are public, and the constructor sets each
     * of them except isLocked and isSkipped.
     */
    public static class Question implements Serializable {
        
        private static final long serialVersionUID = -2104647598287150638L;
        
        /**
         * Returns null for a null object; otherwise missing strings become empty and missing
         * numbers 0. For example
         * {"question_id":"q1","content_type_id":2030003,"seconds":30,"sub_contents":[{"content":"c","options":["a","b"],"answers":["a"]}]}
         * gives question q1 with an empty title, 30 seconds and one SubContent with two options
         * and one answer.
         */
        public static Question fromJson(JSONObject jsonObject) {
            Question question = null;
            if (jsonObject != null) {
              String questionId = jsonObject.optString("question_id"); 
              String contentTitle = jsonObject.optString("content_title");
              int contentTypeId = jsonObject.optInt("content_type_id");
              // optJSONObject yields null when "word" is missing or not an object, and that null
              // is what Card.parse receives.
              Card word = Card.parse(jsonObject.optJSONObject("word"));
              List<SubContent> subContents = new ArrayList<SelfStudyQuestionResult.SubContent>();
              JSONArray subContentsArray = jsonObject.optJSONArray("sub_contents");
              if(subContentsArray != null ){
                  for (int i = 0; i < subContentsArray.length(); i++) {
                      subContents.add(SubContent.fromJson(subContentsArray.optJSONObject(i)));
                  }
              }
              int seconds =jsonObject.optInt("seconds");
              question = new Question(questionId, contentTitle,contentTypeId,  word,
                      subContents, seconds);
            }
            return question;
        }
        
        /**
         * Known contentTypeId values; fromJson stores whatever integer the JSON holds and does not
         * check it against these constants.
         */
        public static final int CONTENT_TYPE_2030003 = 2030003;
        public static final int CONTENT_TYPE_2030014 = 2030014;
        public static final int CONTENT_TYPE_2030015 = 2030015;
        public static final int CONTENT_TYPE_2030030 = 2030030;
        public static final int CONTENT_TYPE_2030011 = 2030011;
        public static final int CONTENT_TYPE_2030018 = 2030018;
        
        @Deprecated
        public static final int LEGACY_CONTENT_TYPE_71 = 71;
        
        @Deprecated
        public static final int LEGACY_CONTENT_TYPE_75 = 75;
        
        /**
         * Stores the given list as it is, without copying.
         */
        public Question(String questionId, String contentTitle, int contentTypeId,
                Card word, List<SubContent> subContents, int seconds) {
            super();
            this.questionId = questionId;
            this.contentTitle = contentTitle;
            this.contentTypeId = contentTypeId;
            this.word = word;
            this.subContents = subContents;
            this.seconds = seconds;
        }
        
        public String questionId = "";
        public String contentTitle = "";
        public int contentTypeId ;
        public Card word ;
        public List<SubContent> subContents = new ArrayList<SelfStudyQuestionResult.SubContent>();
        public boolean isLocked = false;
        public boolean isSkipped = false;
        public int seconds = 0;
        
    }
    
    
    /**
     * One part of a question: its text, choice options, accepted answers and optional picture and
     * audio URLs.
     */
    public static class SubContent  implements Serializable{
        
        private static final long serialVersionUID = -6413698789530128535L;
        
        /**
         * Keeps the lists passed in rather than copies; fromJson always passes fresh, non-null
         * lists.
         */
        public SubContent(String content, List<String> options,
                List<String> answers,String pictureUrl ,String hearingAudioUrl) {
            super();
            this.content = content;
            this.options = options;
            this.answers = answers;
            this.pictureUrl = pictureUrl;
            this.hearingAudioUrl = hearingAudioUrl;
        }
        
        /**
         * Returns null for a null object; otherwise fields missing from the JSON come out as empty
         * strings or empty lists, so {"content":"c"} gives content c, no options, no answers and
         * empty URLs.
         */
        public static SubContent fromJson(JSONObject jsonObject) {
            SubContent subContent = null;
            if (jsonObject != null) {
                String content = jsonObject.optString("content"); 
                
                List<String> options = new ArrayList<String>();
                JSONArray optionsArray = jsonObject.optJSONArray("options");
                if (optionsArray != null) {
                    for (int i = 0; i < optionsArray.length(); i++) {
                        // Options and answers are read as strings, so a numeric element such as 3
                        // becomes "3".
                        options.add(optionsArray.optString(i));
                    }
                }
                
                List<String> answers = new ArrayList<String>();
                JSONArray answersArray = jsonObject.optJSONArray("answers");
                if (answersArray != null) {
                    for (int i = 0; i < answersArray.length(); i++) {
                        answers.add(answersArray.optString(i));
                    }
                }
                
                String pictureUrl =jsonObject.optString("picture_url");
                String hearingAudioUrl  = jsonObject.optString("hearing_audio_url");
                
                subContent = new SubContent(content, options, answers
                        , pictureUrl, hearingAudioUrl);
            }
            return subContent;
        }
        public String content = "";
        public String pictureUrl = "";
        public List<String> options = new ArrayList<String>();
        public List<String> answers = new ArrayList<String>();
        public String hearingAudioUrl = "";
    }
}
