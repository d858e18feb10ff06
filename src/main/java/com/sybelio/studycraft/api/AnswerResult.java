/*
 * Turns the server's JSON reply to a submitted answer into one of three payloads, chosen by the
 * integer under return_type. parseRawData reads that type and passes the same top-level object to
 * the fromJson of NextQuestions, AnswerReview or AnswerStats. The other two payload fields stay
 * null. Any JSONException raised along the way is caught there and sets error code 2002 on a
 * result that is still returned; this includes a review without an answers array. Success sets
 * code 0 only after the chosen branch has finished.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import com.sybelio.studycraft.api.NextQuestionResult.QuestionInfo;
import com.sybelio.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName AnswerResult
 * @type com.sybelio.studycraft.api
 */
public class AnswerResult extends BaseResponse {

    /**
     * Values of return_type; 3 and 4 both produce an AnswerStats, so getStats is filled for either
     * of them.
     */
    public static final int TYPE_NEXT = 1;
    public static final int TYPE_REVIEW = 2;
    public static final int TYPE_STATS = 3;
    public static final int TYPE_STATS_ALT = 4;

    private static final String KEY_RETURN_TYPE = "return_type"; // 返回类型

    /**
     * parseRawData overwrites this default once the JSON parses. optInt gives 0 for a missing key,
     * which matches no case and leaves all three payloads null.
     */
    private int returnType = TYPE_NEXT;
    private NextQuestions nextQuestions;
    private AnswerReview review;
    private AnswerStats stats;

    /**
     * Returns null for input that StringUtils.isNotEmpty rejects; otherwise it returns a result
     * whose error code tells whether parsing finished.
     */
    public static AnswerResult parseRawData(String rawData) {
        if (!StringUtils.isNotEmpty(rawData)) {
            return null;
        }

        AnswerResult result = new AnswerResult();
        try {
            // Text that is not a JSON object throws here and goes straight to the 2002 branch,
            // with returnType still at TYPE_NEXT and no payload set.
            JSONObject object = new JSONObject(rawData);
            int type = object.optInt(KEY_RETURN_TYPE);
            result.setReturnType(type);

            // Each payload parser reads its keys from the root object itself, not from a nested
            // one; for example, a type-2 reply carries question_id and answers at the top level.
            switch (type) {
            case TYPE_NEXT:
                result.setNextQuestions(NextQuestions.fromJson(object));
                break;
            case TYPE_REVIEW:
                result.setReview(AnswerReview.fromJson(object));
                break;
            case TYPE_STATS:
                result.setStats(AnswerStats.fromJson(object));
                break;
            case TYPE_STATS_ALT:
                result.setStats(AnswerStats.fromJson(object));
                break;
            default:
                break;
            }

            // Reached only when no JSONException occurred. For an unknown type, code 0 still comes
            // with all payloads null.
            result.setErrorCode(0);
        } catch (JSONException e) {
            e.printStackTrace();
            result.setErrorCode(2002);
        }
        return result;
    }

    public int getReturnType() {
        return returnType;
    }

    public void setReturnType(int returnType) {
        this.returnType = returnType;
    }

    public NextQuestions getNextQuestions() {
        return nextQuestions;
    }

    public void setNextQuestions(NextQuestions nextQuestions) {
        this.nextQuestions = nextQuestions;
    }

    public AnswerReview getReview() {
        return review;
    }

    public void setReview(AnswerReview review) {
        this.review = review;
    }

    public AnswerStats getStats() {
        return stats;
    }

    public void setStats(AnswerStats stats) {
        this.stats = stats;
    }

    /**
     * Holds the follow-up question for each outcome of the answer, read from the wrong_next and
     * right_next keys.
     */
    public static class NextQuestions {
        private static final String KEY_WRONG_NEXT = "wrong_next";
        private static final String KEY_RIGHT_NEXT = "right_next";

        private QuestionInfo rightNext;
        private QuestionInfo wrongNext;

        public QuestionInfo getRightNext() {
            return rightNext;
        }

        public QuestionInfo getWrongNext() {
            return wrongNext;
        }

        public void setRightNext(QuestionInfo rightNext) {
            this.rightNext = rightNext;
        }

        public void setWrongNext(QuestionInfo wrongNext) {
            this.wrongNext = wrongNext;
        }

        public static NextQuestions fromJson(JSONObject object) throws JSONException {
            NextQuestions result = new NextQuestions();
            // optJSONObject yields null for a missing or non-object key, and that null is handed
            // to QuestionInfo.fromJson as is.
            result.setWrongNext(QuestionInfo.fromJson(object.optJSONObject(KEY_WRONG_NEXT)));
            result.setRightNext(QuestionInfo.fromJson(object.optJSONObject(KEY_RIGHT_NEXT)));
            return result;
        }
    }

    /**
     * Review of an answered question: the score and completeness values are kept as the raw
     * strings from JSON, plus one ReviewItem per answer slot.
     */
    public static class AnswerReview {
        private static final String KEY_QUESTION_ID = "question_id";
        private static final String KEY_MY_INTEGRAL = "my_integral";
        private static final String KEY_ADD_INTEGRAL = "add_integral";
        private static final String KEY_COMPLETENESS = "completeness";
        private static final String KEY_ADD_COMPLETENESS = "add_completeness";
        private static final String KEY_ANSWERS = "answers";

        private String questionId;
        private String myIntegral;
        private String addIntegral;
        private String completeness;
        private String addCompleteness;
        private boolean singleQuestion; //单题解析
        private List<ReviewItem> answers = new ArrayList<AnswerResult.AnswerReview.ReviewItem>();

        public AnswerReview(String questionId, String myIntegral, String addIntegral,
                final String completeness, String addCompleteness, List<ReviewItem> answers) {
            this.questionId = questionId;
            this.myIntegral = myIntegral;
            this.addIntegral = addIntegral;
            this.completeness = completeness;
            this.addCompleteness = addCompleteness;
            this.answers = answers;
        }

        public String getQuestionId() {
            return this.questionId;
        }

        public String getMyIntegral() {
            return this.myIntegral;
        }

        public String getAddIntegral() {
            return this.addIntegral;
        }

        public String getCompleteness() {
            return this.completeness;
        }

        public String getAddCompleteness() {
            return this.addCompleteness;
        }

        public List<ReviewItem> getAnswers() {
            return this.answers;
        }

        public boolean isSingleQuestion() {
            return singleQuestion;
        }

        public void setSingleQuestion(boolean singleQuestion) {
            this.singleQuestion = singleQuestion;
        }

        /**
         * The score fields are optional, but answers is required: getJSONArray throws when it is
         * missing or not an array, and parseRawData reports that as 2002.
         */
        public static AnswerReview fromJson(JSONObject object) throws JSONException {
            if (object == null)
                return null;

            // optString returns an empty string for absent keys, so none of these five fields ends
            // up null.
            String questionId = object.optString(KEY_QUESTION_ID);
            String myIntegral = object.optString(KEY_MY_INTEGRAL);
            String addIntegral = object.optString(KEY_ADD_INTEGRAL);
            String completeness = object.optString(KEY_COMPLETENESS);
            String addCompleteness = object.optString(KEY_ADD_COMPLETENESS);
            JSONArray array = object.getJSONArray(KEY_ANSWERS);

            List<ReviewItem> answers = new ArrayList<ReviewItem>();
            for (int i = 0; i < array.length(); i++) {
                answers.add(ReviewItem.fromJson(array.getJSONObject(i)));
            }
            AnswerReview answer = new AnswerReview(questionId, myIntegral, addIntegral, completeness, addCompleteness, answers);
            // A review counts as single when it has zero or one answer items; two or more items
            // set singleQuestion to false.
            if(answers.size() > 1) {
                answer.setSingleQuestion(false);
            }else {
                answer.setSingleQuestion(true);
            }
            return answer;

        }

        /**
         * One graded answer slot: its index, the learner's answer and the correct answer as
         * display text, and whether it was right.
         */
        public static class ReviewItem {
            private static final String KEY_INDEX = "index";
            private static final String KEY_MY_ANSWER = "my_answer";
            private static final String KEY_RIGHT_ANSWER = "right_answer";
            private static final String KEY_IS_RIGHT = "is_right";

            private int index;
            private String myAnswer;
            private String rightAnswer;
            private boolean isRight;

            public ReviewItem(final int index, final String myAnswer, final String rightAnswer, boolean isRight) {
                this.index = index;
                this.myAnswer = myAnswer;
                this.rightAnswer = rightAnswer;
                this.isRight = isRight;
            }

            public int getIndex() {
                return index;
            }

            public String getMyAnswer() {
                return myAnswer;
            }

            public String getRightAnswer() {
                return rightAnswer;
            }

            public boolean isRight() {
                return this.isRight;
            }

            public static ReviewItem fromJson(JSONObject object) {
                if (object == null)
                    return null;

                int index = object.optInt(KEY_INDEX);
                // Strips brackets and quotes from an array-like string. Then replace with an empty
                // target inserts a space before every character and after the last one; for
                // example, the text ["A","B"] becomes A,B and then " A , B ".
                String myAnswer = object.optString(KEY_MY_ANSWER).replace("[", "").replace("]", "").replace("\"", "").replace("\"", "").replace("", " ");
                // Same cleanup as myAnswer, so both strings come out in the same spaced form.
                String rightAnswer = object.optString(KEY_RIGHT_ANSWER).replace("[", "").replace("]", "").replace("\"", "").replace("\"", "").replace("", " ");;
                // Only the integer 1 counts as right; a missing key or any other number gives
                // false.
                boolean isRight = object.optInt(KEY_IS_RIGHT) == 1;

                return new ReviewItem(index, myAnswer, rightAnswer, isRight);
            }
        }
    }

    /**
     * Summary after a run of answers: the counts and the score stay as raw strings, and the
     * duration is read as a long.
     */
    public static class AnswerStats {
        private static final String KEY_ANSWER_COUNT = "answer_count";
        private static final String KEY_RIGHT_COUNT = "right_count";
        private static final String KEY_MY_INTEGRAL = "my_integral";
        private static final String KEY_DURATION = "duration";

        private String answerCount;
        private String rightCount;
        private long duration;

        private String myIntegral;

        public AnswerStats(final String answerCount, final String rightCount, String myIntegral, final long duration) {
            this.answerCount = answerCount;
            this.rightCount = rightCount;
            this.myIntegral = myIntegral;
            this.duration = duration;
        }

        public String getAnswerCount() {
            return this.answerCount;
        }

        public String getRightCount() {
            return this.rightCount;
        }

        public String getMyIntegral() {
            return this.myIntegral;
        }

        public long getDuration() {
            return this.duration;
        }

        /**
         * Needs a non-null object, and parseRawData always passes the parsed root. Missing keys
         * give empty strings and a duration of 0.
         */
        public static AnswerStats fromJson(JSONObject object) {
            String answerCount = object.optString(KEY_ANSWER_COUNT);
            String rightCount = object.optString(KEY_RIGHT_COUNT);
            long duration = object.optLong(KEY_DURATION);
            String myIntegral = object.optString(KEY_MY_INTEGRAL);

            return new AnswerStats(answerCount, rightCount, myIntegral, duration);
        }

        /**
         * Returns the same answer_count string as getAnswerCount.
         */
        public String getTotalCount() {
            return answerCount;
        }
    }
}
