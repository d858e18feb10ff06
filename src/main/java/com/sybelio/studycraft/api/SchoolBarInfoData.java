/*
 * Parses the group-info response into the group itself, today's sign-in and topic counts, and a
 * list of UserProfile masters. parseRawData logs the text and calls parse. parse decodes group
 * through SchoolBarSearchData.SchoolBarGroup.parseRawData and each master through
 * UserProfile.parseRawData, then sets code 0, or code 2002 on a JSONException. Null or empty input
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

public class SchoolBarInfoData extends BaseResponse {
    private static TagLogger logger = new TagLogger("SchoolBarInfoApiResponseData");
    /**
     * Has no initial value, so it stays null unless parse reaches setMasters.
     */
    private List<UserProfile> masters;
    private SchoolBarSearchData.SchoolBarGroup group;
    private int todaySigninCount;
    private int todayTopicCount;
    
    private static SchoolBarInfoData parse(final String responseString) {
        if (!StringUtils.isNotEmpty(responseString)) {
            return null;
        }
        SchoolBarInfoData retData = new SchoolBarInfoData();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(responseString);

            // group is passed as text; an empty or missing group gives a null group, since
            // SchoolBarGroup.parseRawData returns null for empty text.
            retData.setGroup(SchoolBarSearchData.SchoolBarGroup.parseRawData(jsonObject.optString("group")));
            retData.setTodaySigninCount(jsonObject.optInt("today_signin_count"));
            retData.setTodayTopicCount(jsonObject.optInt("today_topic_count"));
            
            // getJSONArray throws when masters is missing. By then the group and counts are
            // already set, so the result has code 2002 with those values filled and masters null.
            final JSONArray json = jsonObject.getJSONArray("masters");
            List<UserProfile> groupList = new ArrayList<UserProfile>();
            for (int i = 0; i < json.length(); i++) {
                final String item = json.getString(i);
                UserProfile g = UserProfile.parseRawData(item);
                // Null profiles are skipped, so the list holds only entries that parsed.
                if (g != null) {
                    groupList.add(g);
                }
            }
            retData.setMasters(groupList);
            retData.setCode(0);
        } catch (final JSONException e) {
            e.printStackTrace();
            retData.setCode(2002);
        }
        return retData;
    }

    /**
     * @return the masters
     */
    public List<UserProfile> getMasters() {
        return masters;
    }

    /**
     * @param masters the masters to set
     */
    public void setMasters(List<UserProfile> masters) {
        this.masters = masters;
    }


    /**
     * @return the group
     */
    public SchoolBarSearchData.SchoolBarGroup getGroup() {
        return group;
    }

    /**
     * @param group the group to set
     */
    public void setGroup(SchoolBarSearchData.SchoolBarGroup group) {
        this.group = group;
    }

    /**
     * @return the todaySigninCount
     */
    public int getTodaySigninCount() {
        return todaySigninCount;
    }

    /**
     * @param todaySigninCount the todaySigninCount to set
     */
    public void setTodaySigninCount(int todaySigninCount) {
        this.todaySigninCount = todaySigninCount;
    }

    /**
     * @return the todayTopicCount
     */
    public int getTodayTopicCount() {
        return todayTopicCount;
    }

    /**
     * @param todayTopicCount the todayTopicCount to set
     */
    public void setTodayTopicCount(int todayTopicCount) {
        this.todayTopicCount = todayTopicCount;
    }

    /**
     * Logs the raw text at info level before parsing.
     */
    public static SchoolBarInfoData parseRawData(final String datas) {
        logger.info(datas);
        return parse(datas);
    }


}
