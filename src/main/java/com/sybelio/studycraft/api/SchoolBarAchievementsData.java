/*
 * Parses the achievements response into a list of Achievement entries, each a date and a content
 * string, plus weekly counts from week_count and week_stay_time. parseRawData logs the raw text
 * and hands it to parse. parse turns each array element's text into an Achievement, stores the
 * list and counts, and sets code 0. A JSONException sets code 2002 instead. Null or empty input
 * yields null.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

public class SchoolBarAchievementsData extends BaseResponse {
    private static TagLogger logger = new TagLogger("SchoolBarAchievementsApiResponseData");
    private long dataId ;

    private String title ;
    private String subtitle ;
    private String summary ;
    private int weekCount;
    private int weekStayTime;
    private List<Achievement> achievements = new ArrayList<Achievement>();
    
    /**
     * A missing achievements array is not an error: the list ends up empty, and each count is 0
     * when its key is also absent.
     */
    private static SchoolBarAchievementsData parse(final String responseString) {
        if (!StringUtils.isNotEmpty(responseString)) {
            return null;
        }
        SchoolBarAchievementsData retData = new SchoolBarAchievementsData();
        try {
            JSONObject jsonObject = new JSONObject(responseString);
                final JSONArray json = jsonObject.optJSONArray("achievements");
                List<Achievement> infoList = new ArrayList<SchoolBarAchievementsData.Achievement>();
                if (json != null) {
                    for (int i = 0; i < json.length(); i++) {
                        // Each element's text goes to Achievement.parseRawData; empty element text
                        // gives a null entry, which is still added.
                        final String item = json.getString(i);
                        Achievement pti = Achievement.parseRawData(item);
                        infoList.add(pti);
                    }
                }
                // The list and counts are set only after every element has parsed, so one
                // malformed element discards them all, leaving the empty default list and code
                // 2002.
                retData.setAchievements(infoList);
                retData.setWeekCount(jsonObject.optInt("week_count"));
                retData.setWeekStayTime(jsonObject.optInt("week_stay_time"));
                retData.setCode(0);

        } catch (final JSONException e) {
            retData.setCode(2002);
            e.printStackTrace();
        }
        return retData;
    }

    /**
     * @return the achievements
     */
    public List<Achievement> getAchievements() {
        return achievements;
    }

    /**
     * @param achievements the achievements to set
     */
    public void setAchievements(List<Achievement> achievements) {
        this.achievements = achievements;
    }

    

    /**
     * @return the weekCount
     */
    public int getWeekCount() {
        return weekCount;
    }

    /**
     * @param weekCount the weekCount to set
     */
    public void setWeekCount(int weekCount) {
        this.weekCount = weekCount;
    }

    /**
     * @return the weekStayTime
     */
    public int getWeekStayTime() {
        return weekStayTime;
    }

    /**
     * @param weekStayTime the weekStayTime to set
     */
    public void setWeekStayTime(int weekStayTime) {
        this.weekStayTime = weekStayTime;
    }

    public static class Achievement {
        
        private String date;
        private String content;
        /**
         * Throws JSONException on text that is not a JSON object, which parse turns into code
         * 2002; a missing date or content becomes the empty string.
         */
        public static Achievement parseRawData(final String responseString) throws JSONException{
            if (StringUtils.isEmpty(responseString)){
                return null;
            }
            JSONObject obj = new JSONObject(responseString);
            Achievement achievement = new Achievement();
            achievement.setDate(obj.optString("date"));
            achievement.setContent(obj.optString("content"));
            return achievement;
        }
        
        /**
         * @return the date
         */
        public String getDate() {
            return date;
        }

        /**
         * @param date the date to set
         */
        public void setDate(String date) {
            this.date = date;
        }

        /**
         * @return the content
         */
        public String getContent() {
            return content;
        }

        /**
         * @param content the content to set
         */
        public void setContent(String content) {
            this.content = content;
        }
        
    }

    /**
     * Logs the raw response at info level before parsing.
     */
    public static SchoolBarAchievementsData parseRawData(String data) {
        logger.info(data);
        return parse(data);
    }
    
}
