/*
 * Turns a topic list JSON response into a list of TopicItem objects and sets a result code on
 * BaseResponse. parseRawData logs the text, rejects empty input with null, then hands each element
 * of the required topics array to TopicItem.parseRawData, which copies one topic's fields and
 * keeps its raw JSON. Any JSON error, including one inside a single topic, abandons the whole list
 * with code 2002; a full parse sets code 0.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

public class TopicListApiResponseData extends BaseResponse {

    private static TagLogger logger = new TagLogger("MyTopicListApiResponseData");

    /**
     * Starts empty, so getTopics returns an empty list rather than null when parsing fails.
     */
    private List<TopicItem> topics = new ArrayList<TopicItem>();

    public List<TopicItem> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicItem> topics) {
        this.topics = topics;
    }

    public static TopicListApiResponseData parseRawData(String jsonData) {
        // Logging comes before the empty check, so rejected input is logged too.
        logger.info(jsonData);
        if (!StringUtils.isNotEmpty(jsonData)) {
            return null;
        }
        TopicListApiResponseData responseData = new TopicListApiResponseData();
        try {
            JSONObject object = new JSONObject(jsonData);
            // getJSONArray throws when topics is missing or not an array, which leads to code 2002
            // with the empty initial list.
            JSONArray list = object.getJSONArray("topics");
            List<TopicItem> topics = new ArrayList<TopicItem>();
            for (int i = 0; i < list.length(); i++) {
                TopicItem item = TopicItem.parseRawData(list.getString(i));
                // Elements with empty text parse to null and are skipped.
                if (item != null) {
                    topics.add(item);
                }
            }
            responseData.setTopics(topics);
            responseData.setCode(0);
        } catch (JSONException e) {
            responseData.setCode(2002);
            // setTopics was not reached, so the response keeps its initial empty list.
            e.printStackTrace();
        }
        return responseData;
    }

    /**
     * One topic read with opt getters, so missing text fields become empty strings and missing
     * integers 0.
     */
    public static class TopicItem {
        private String topicId;
        private String content;

        /**
         * Null, not an empty array, when picture_small_urls is missing, empty text or an empty
         * JSON array.
         */
        private String[] pictureSmallUrls;

        private int postCount;
        private int scorable;

        private float avgScore;

        private String createTime;
        private String updateTime;
        private String groupName;
        private String timestamp;

        private String rawJson;

        public int getScorable() {
            return scorable;
        }

        public void setScorable(int scorable) {
            this.scorable = scorable;
        }

        public String getRawJson() {
            return rawJson;
        }

        public void setRawJson(String rawJson) {
            this.rawJson = rawJson;
        }

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String[] getPictureSmallUrls() {
            return pictureSmallUrls;
        }

        public void setPictureSmallUrls(String[] pictureSmallUrls) {
            this.pictureSmallUrls = pictureSmallUrls;
        }

        public int getPostCount() {
            return postCount;
        }

        public void setPostCount(int postCount) {
            this.postCount = postCount;
        }

        public float getAvgScore() {
            return avgScore;
        }

        public void setAvgScore(float avgScore) {
            this.avgScore = avgScore;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        /**
         * Returns null for empty text; throws JSONException when jsonString or picture_small_urls
         * is not valid JSON.
         */
        public static TopicItem parseRawData(String jsonString) throws JSONException {
            if (StringUtils.isEmpty(jsonString)) {
                return null;
            } else {
                TopicItem info = new TopicItem();
                JSONObject json = new JSONObject(jsonString);
                info.setTopicId(json.optString("topic_id"));
                info.setContent(json.optString("content"));
                // optString gives the array's JSON text, which is parsed again;
                // ["s1.jpg","s2.jpg"] yields a two-element array.
                String picsstr = json.optString("picture_small_urls");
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
                info.setPictureSmallUrls(picUrls);
                info.setPostCount(json.optInt("post_count"));
                // optDouble returns NaN when avg_score is missing, so avgScore is then Float.NaN
                // rather than 0; 4.5 becomes 4.5f.
                info.setAvgScore((float) json.optDouble("avg_score"));
                info.setCreateTime(json.optString("create_time"));
                info.setUpdateTime(json.optString("update_time"));
                info.setGroupName(json.optString("group_name"));
                info.setTimestamp(json.optString("timestamp"));

                // scorable is an int, 0 when the key is missing.
                info.setScorable(json.optInt("scorable"));

                // rawJson keeps the exact text this item was parsed from.
                info.setRawJson(jsonString);

                return info;
            }
        }
    }
}
