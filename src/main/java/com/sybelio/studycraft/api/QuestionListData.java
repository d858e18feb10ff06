/*
 * Parses the question-list response into a QuestionListData: a list of Question entries, a banner,
 * a short answer list string, and flags from is_part_timer and is_followed. parseRawData builds
 * each Question with Question.fromJson, which also decodes the picture URL arrays and the creator.
 * It stores everything through setters before setting code 0; any exception sets code 2002.
 * Question.toJson writes a Question back out as single-quoted text with the keys fromJson reads,
 * and escape guards backslashes and quotes in free text. Banner is a small id-and-name holder with
 * its own null-tolerant factory.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.util.StringUtils;

/**
 * @ClassName: QuestionListData
 * @Description: 问题列表相应数据
 * 
 *               <pre>
 *               {
 *               code:0 //返回码
 *               message:”” //描述信息，详细的错误信息
 *               questions: [
 *               {
 *               question_id: //问题id
 *               grade：//年级编码
 *               subject://科目编码
 *               picture_urls: //问题图片url列表，展示问题内容
 *               picture_small_urls://问题图片小分辨率url列表
 *               content:  //问题摘要
 *               reward://问题悬赏积分
 *               answer_num://问题下的答案数量
 *               isResolved:1 //是否已被提问者解决，1：是；0：否
 *               creator: { //创建者信息
 *               user_id://用户id
 *               nick_name://用户昵称
 *               avatar_url://用户头像
 *               }
 *               create_time://问题创建时间
 *               update_time://问题更新时间
 *               }
 *               ]
 *               }
 *               
 *               </pre>
 */
public class QuestionListData extends BaseResponse {
    /**
     * Built by AdResponseData.AdInfo.parse from the banner object; when that key is absent the
     * method receives null.
     */
    private AdResponseData.AdInfo banner;
    /**
     * Kept as the raw text of short_answer_list, empty when the key is missing.
     */
    private String shortAnswerList = "";
    private boolean partTimer = false;
    private boolean followed = false;
    private List<Question> questions    = new ArrayList<Question>();

    public QuestionListData() {
        questions = new ArrayList<QuestionListData.Question>();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getQuestions.
     */
    public QuestionListData(List<Question> q) {
        this.questions = q;
    }
    
    public AdResponseData.AdInfo getBanner() {
        return banner;
    }

    public void setBanner(AdResponseData.AdInfo banner) {
        this.banner = banner;
    }

    public String getShortAnswerList() {
        return shortAnswerList;
    }

    public void setShortAnswerList(String shortAnswerList) {
        this.shortAnswerList = shortAnswerList;
    }

    public boolean isPartTimer() {
        return partTimer;
    }

    public void setPartTimer(boolean partTimer) {
        this.partTimer = partTimer;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public final boolean isFollowed() {
        return followed;
    }

    public final void setFollowed(boolean followed) {
        this.followed = followed;
    }
    
    /**
     * Returns null for input that StringUtils.isNotEmpty rejects; otherwise it returns an object
     * whose code separates success (0) from failure (2002).
     */
    public static QuestionListData parseRawData(final String responseString) {
        if (!StringUtils.isNotEmpty(responseString)) {
            return null;
        }
        QuestionListData retData = new QuestionListData();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(responseString);
            // getJSONArray throws when questions is missing or not an array. The catch then sets
            // code 2002, and the object keeps its empty question list, null banner and false
            // flags, since every setter runs later.
            final JSONArray json = jsonObject.getJSONArray("questions");
            List<Question> questionsList = new ArrayList<QuestionListData.Question>();
            if (json != null) {
                for (int i = 0; i < json.length(); i++) {
                    // An entry that is not an object gives null here, and Question.fromJson then
                    // fails on it; that also ends in the catch and marks the whole response 2002.
                    // A malformed picture_urls value in any entry does the same.
                    final JSONObject object = json.optJSONObject(i);
                    Question item = Question.fromJson(object);
                    questionsList.add(item);
                }
            }
            AdResponseData.AdInfo banner = AdResponseData.AdInfo.parse(jsonObject.optJSONObject("banner"));
            retData.setBanner(banner);
            List<PureTextItem> starServiceList = new ArrayList<PureTextItem>();
            String shortAnswerList = jsonObject.optString("short_answer_list");
            retData.setShortAnswerList(shortAnswerList);
            // Only is_part_timer equal to 1 makes the flag true; 0, other values or a missing key
            // give false. is_followed below uses the same rule.
            if (jsonObject.optInt("is_part_timer") == 1) {
                retData.setPartTimer(true);
            } else {
                retData.setPartTimer(false);
            }
            if (jsonObject.optInt("is_followed") == 1) {//是否已关注
                retData.setFollowed(true);
            } else {
                retData.setFollowed(false);
            }
            // questions is replaced only after every entry has parsed, so callers never see a
            // half-built list.
            retData.setQuestions(questionsList);
            retData.setCode(0);
        } catch (Exception e) {
            e.printStackTrace();
            retData.setCode(2002);
        }
        return retData;
    }
    /**
     * @ClassName: Question
     * @Description: 问题内容描述实体
     * 
     */
    public static class Question implements Serializable {

        private static final long serialVersionUID = -4406698033435240639L;

        /**
         * 问题ID
         */
        private String            questionId;

        /**
         * 年级
         */
        private String            grade;

        /**
         * 科目
         */
        private String            subject;

        /**
         * 问题内容
         */
        private String            content;

        /**
         * 问题悬赏
         */
        private int               reward;

        /**
         * 问题下答案数量
         */
        private int               answerNum;

        /**
         * 是否已被提问者解决
         */
        private boolean           resolved;

        /**
         * 图片url列表，展示问题内容
         */
        private String[]          pictureUrls;

        /**
         * 图片小分辨率url列表
         */
        private String[]          pictureSmallUrls;

        /**
         * 创建者信息
         */
        private UserProfile       creator;

        /**
         * Times are kept as the text of create_time and update_time, not converted to numbers.
         */
        private String            createTime;

        private String            updateTime;

        /**
         * Pictures and creator are not constructor arguments. fromJson sets them afterwards
         * through setters, so a Question built directly has them null.
         */
        public Question(String questionId, String grade, String subject, String content, int reward,
                        int answerNum, boolean resolved, String createTime, String updateTime) {
            super();
            this.questionId = questionId;
            this.grade = grade;
            this.subject = subject;
            this.content = content;
            this.reward = reward;
            this.answerNum = answerNum;
            this.resolved = resolved;
            this.createTime = createTime;
            this.updateTime = updateTime;
        }

        public UserProfile getCreator() {
            return creator;
        }

        public void setCreator(UserProfile creator) {
            this.creator = creator;
        }

        public String[] getPictureUrls() {
            return pictureUrls;
        }

        public void setPictureUrls(String[] pictureUrls) {
            this.pictureUrls = pictureUrls;
        }

        public String[] getPictureSmallUrls() {
            return pictureSmallUrls;
        }

        public void setPictureSmallUrls(String[] pictureSmallUrls) {
            this.pictureSmallUrls = pictureSmallUrls;
        }

        public String getQuestionId() {
            return questionId;
        }

        public String getGrade() {
            return grade;
        }

        public String getSubject() {
            return subject;
        }

        public String getContent() {
            return content;
        }

        public int getReward() {
            return reward;
        }

        public int getAnswerNum() {
            return answerNum;
        }

        public boolean isResolved() {
            return resolved;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        /**
         * Parses the text into a JSONObject first; malformed text throws JSONException to the
         * caller.
         */
        public static Question fromJson(final String json) throws JSONException {
            final JSONObject o = new JSONObject(json);
            return fromJson(o);
        }

        /**
         * Missing scalar keys give empty strings or 0, and resolved is true only when isResolved
         * is 1.
         */
        public static Question fromJson(final JSONObject o) throws JSONException {
            Question question = new Question(o.optString("question_id"), o.optString("grade"),
                                             o.optString("subject"), o.optString("content"),
                                             o.optInt("reward"), o.optInt("answer_num"),
                                             o.optInt("isResolved") == 1, o.optString("create_time"),
                                             o.optString("update_time"));
            String[] picUrls = null;
            // picture_urls is read as text and parsed again, so the JSON text of a nested array is
            // what gets decoded. For example ["a.jpg","b.jpg"] gives a two-element array, while a
            // missing key or [] leaves picUrls null rather than a zero-length array.
            String urls = o.optString("picture_urls");
            if (!StringUtils.isEmpty(urls)) {
                JSONArray picUrlArray = new JSONArray(urls);

                if (picUrlArray.length() != 0) {
                    picUrls = new String[picUrlArray.length()];
                    for (int j = 0; j < picUrlArray.length(); j++) {
                        picUrls[j] = picUrlArray.getString(j);
                    }
                }
            }

            // picture_small_urls goes through the same steps into its own array.
            urls = o.optString("picture_small_urls");

            String[] picSmallUrls = null;
            if (!StringUtils.isEmpty(urls)) {
                JSONArray picUrlArray = new JSONArray(urls);
                if (picUrlArray.length() != 0) {
                    picSmallUrls = new String[picUrlArray.length()];
                    for (int j = 0; j < picUrlArray.length(); j++) {
                        picSmallUrls[j] = picUrlArray.getString(j);
                    }
                }
            }

            question.setPictureUrls(picUrls);
            question.setPictureSmallUrls(picSmallUrls);

            // creator is handed to UserProfile.parseRawData as text, so a nested object is parsed
            // from its JSON string.
            question.setCreator(UserProfile.parseRawData(o.optString("creator")));
            return question;
        }

        /**
         * A null question gives the empty string. Every value is wrapped in single quotes, numbers
         * included, so reward 5 is written as 'reward': '5'. Only content and the creator's nick
         * name go through escape; other strings are inserted as they are. The creator must be set,
         * because its getters are called without a null check.
         */
        public static String toJson(final Question question) {
            StringBuilder sb = new StringBuilder();
            String json = "";
            if (question == null) {
                return json;
            }
            sb.append("{");
            sb.append("'question_id': '").append(question.getQuestionId()).append("',");
            sb.append("'grade': '").append(question.getGrade()).append("',");
            sb.append("'subject': '").append(question.getSubject()).append("',");
            // A null URL array is written as [], which fromJson reads back as null, so null arrays
            // survive a round trip.
            sb.append("'picture_urls': [");
            String[] urls = question.getPictureUrls();
            if (urls != null) {
                for (String f : urls) {
                    sb.append("'").append(f).append("',");
                }
            }
            sb.append("]").append(",");
            
            sb.append("'picture_small_urls': [");
            urls = question.getPictureSmallUrls();
            if (urls != null) {
                for (String f : urls) {
                    sb.append("'").append(f).append("',");
                }
            }
            sb.append("]").append(",");

            sb.append("'content': '").append(escape(question.getContent())).append("',");
            sb.append("'reward': '").append(question.getReward()).append("',");
            sb.append("'answer_num': '").append(question.getAnswerNum()).append("',");
            // resolved is written as 1 or 0 to match the isResolved == 1 test in fromJson.
            sb.append("'isResolved': '").append(question.isResolved() ? 1 : 0).append("',");
            sb.append("'create_time': '").append(question.getCreateTime()).append("',");
            sb.append("'update_time': '").append(question.getUpdateTime()).append("',");

            sb.append("'creator': {");
            sb.append("'user_id': '").append(question.getCreator().getUserId()).append("',");
            sb.append("'nick_name': '").append(escape(question.getCreator().getNickName())).append("',");
            sb.append("'avatar_url': '").append(question.getCreator().getAvatarUrl())
                .append("'");
            sb.append("}");
            sb.append("}");
            json = sb.toString();
            return json;
        }

        /**
         * Backslashes are doubled before quotes are escaped; in the other order, the backslash
         * added before each quote would itself be doubled. For example, it's becomes it\'s, and a
         * single backslash becomes two.
         */
        private static String escape(final String s) {
            if (s == null) {
                return null;
            }
            return s.replace("\\", "\\\\").replace("'", "\\'");
        }
    }

    /**
     * Holds a banner id and name; enabled starts false and nothing here changes it.
     */
    public static class Banner implements Serializable {
        private static final long serialVersionUID = -693217243763444315L;
        public String  bannerId     = "";
        public String  bannerName   = "";
        public boolean enabled      = false;

        public Banner(String bannerId, String bannerName) {
            this.bannerId = bannerId;
            this.bannerName = bannerName;
        }

        /**
         * Returns null for a null object; otherwise it reads id and name, which become empty
         * strings when absent.
         */
        public static Banner fromJson(final JSONObject o) {
            if (null == o) {
                return null;
            } else {
                return new Banner(o.optString("id"), o.optString("name"));
            }
        }
    }
}
