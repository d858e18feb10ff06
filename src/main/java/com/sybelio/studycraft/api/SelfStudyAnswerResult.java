/*
 * Models the server's verdict on a self-study answer: whether it was right, the accuracy, the
 * chosen and correct answers, the wrong cards and whether the set is finished. parseRawData builds
 * it from the data JSON string, and the getters and setters expose each field.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.sybelio.studycraft.api.CardListResponseData.Card;
import com.sybelio.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfStudyAnswerResult extends BaseResponse implements Serializable {
    
    private static final long serialVersionUID = 7624316516383639765L;
    
    
    /**
     * Returns null for null or empty input; otherwise it returns an object, with code 0 when the
     * JSON parses and 2002 when it does not.
     */
    public static SelfStudyAnswerResult parseRawData(String response_content){
        SelfStudyAnswerResult selfStudyAnswer = null;
        
        if (StringUtils.isNotEmpty(response_content)) {
            selfStudyAnswer = new SelfStudyAnswerResult();
            // Only the JSONObject constructor can throw here, since the opt lookups return
            // defaults; so with code 2002 every field keeps its initial value (false, empty
            // string, empty lists).
            try {
                JSONObject jsonObject = new JSONObject(response_content);
                // Flags arrive as integers: only 1 means true, so a missing field or any other
                // value gives false.
                boolean finished = (jsonObject.optInt("is_finish") == 1);
                List<Card> mWrongWordsList = new ArrayList<Card>();
                List<String> mRightAnswersList = new ArrayList<String>();
                List<String> mAnswersList = new ArrayList<String>();
                
                JSONArray wrong_wordsArray = jsonObject.optJSONArray("wrong_words");
                if (wrong_wordsArray != null) {
                    for (int i = 0; i < wrong_wordsArray.length(); i++) {
                        // Each element goes to Card.parse; optJSONObject gives null for an element
                        // that is not a JSON object.
                        mWrongWordsList.add(Card.parse(wrong_wordsArray.optJSONObject(i)));
                    }
                }
                
                
             // 正确答案
                JSONArray rightAnswersArray = jsonObject.optJSONArray("right_answers");
                if (rightAnswersArray != null) {
                    for ( int i=0;i<rightAnswersArray.length();i++ ) {
                        // optString turns non-string elements into text, so ["A", 2] becomes "A"
                        // and "2".
                        mRightAnswersList.add(rightAnswersArray.optString(i));
                    }
                }
                
                // 用户选择的答案
                
                JSONArray answersArray = jsonObject.optJSONArray("answers");
                if ( answersArray != null ) {
                    for ( int i=0;i<answersArray.length();i++ ) {
                        mAnswersList.add(answersArray.optString(i));
                    }
                }
                
                selfStudyAnswer.setAnswers(mAnswersList);
                selfStudyAnswer.setRightAnswers(mRightAnswersList);
                
                // Example: {"is_right":1,"accuracy":"80%","answers":["A"],"right_answers":["A"]}
                // gives right true, accuracy 80%, one answer and one right answer, finished false
                // and no wrong words.
                selfStudyAnswer.setAccuracy(jsonObject.optString("accuracy"));
                selfStudyAnswer.setRight(jsonObject.optInt("is_right") == 1);
                selfStudyAnswer.setWrongWords(mWrongWordsList);
                selfStudyAnswer.setFinished(finished);
                selfStudyAnswer.setCode(0);
                
            } catch (JSONException e) {
                e.printStackTrace();
                selfStudyAnswer.setCode(2002);
            }
        }
        return selfStudyAnswer;
    }
    
    // 回答的是否正确
    private  boolean right = false;

    public boolean isRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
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

    /**
     * Stores the given list itself rather than a copy, so later changes to it show through
     * getWrongWords.
     */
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
    
   //用户选择的答案
    private List<String> answers =  new ArrayList<String>();
    
    public List<String> getAnswers() {
        return answers;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }
  //正确答案
    private List<String> rightAnswers =  new ArrayList<String>();

    public List<String> getRightAnswers() {
        return rightAnswers;
    }

    public void setRightAnswers(List<String> rightAnswers) {
        this.rightAnswers = rightAnswers;
    }
}
