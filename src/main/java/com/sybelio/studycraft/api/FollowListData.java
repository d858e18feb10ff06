/*
 * Turns the JSON body of the follow-list response into a FollowListData with two lists of
 * GroupInfo: the groups the user follows and the recommended groups. It also keeps a has-more
 * flag. parseRawData is the public entry and hands the string to parse. parse reads the myfollows
 * and recommends arrays, builds each entry through GroupInfo.fromJson, then stores both lists and
 * the flag through the setters. The code inherited from BaseResponse ends as 0 after a full parse
 * or 2002 when an exception is caught. A null or empty input gives null instead of an object.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.util.StringUtils;

/**
 * @ClassName: FollowListData
 * @Description: 班级圈列表数据
 * 
 *               <pre>
 *               body:
 *               {
 *              code: 0 //返回码0，正确，2001：参数错误，2002：未知错误
 *              message: //返回描述信息: 错误描述或成功信息
 *              myfollows: [
 *              {
 *                   group_id: //xx班
 *                   name: //xx班
 *                   creator：//创建者信息
 *                   {
 *                   user_id://用户id
 *                   nick_name://用户昵称
 *                   avatar_url://用户头像
 *                   }
 *                   topic_count://话题数量
 *                   follower_count://关注者数量
 *                   create_time:
 *                   update_time:
 *                   scorable: 1 //加分项，1：是，0: 否
 *                   icon_url: //班级圈Logo
 *                   category: //课程代码
 *              },
 *              ...
 *              ],
 *             recommends: [
 *               {
 *                   group_id: //xx班
 *                   name: //xx班
 *                   creator：//创建者信息
 *                   {
 *                   user_id://用户id
 *                   nick_name://用户昵称
 *                   avatar_url://用户头像
 *                   }
 *                   topic_count://话题数量
 *                   follower_count://关注者数量
 *                   create_time:
 *                   update_time:
 *                   scorable: 1 //加分项，1：是，0: 否
 *                   icon_url: //班级圈Logo
 *                   category: //课程代码
 *                  recommend_tip://推荐提示文字
 *              },
 *              ...
 *              ],
 *              has_more://是否有更多班级圈
 *     }
 *               
 *               </pre>
 */
public class FollowListData extends BaseResponse {
    /**
     * Starts as an empty list so callers get a list rather than null when parsing stops early;
     * parse replaces it only after both arrays have been read.
     */
    private List<GroupInfo> follows = new ArrayList<FollowListData.GroupInfo>();
    private List<GroupInfo> recommends = new ArrayList<FollowListData.GroupInfo>();
    private boolean hasMore = false;

    /**
     * Private and reached only through parseRawData. A missing myfollows or recommends key is not
     * an error: optJSONArray returns null, the loop is skipped and that list stays empty.
     */
    private static FollowListData parse(final String responseString) {
        // When StringUtils.isNotEmpty rejects the input, the method returns null rather than a
        // response object, so callers must check for null before reading code or lists.
        if (!StringUtils.isNotEmpty(responseString)) {
            return null;
        }
        FollowListData retData = new FollowListData();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(responseString);
            final JSONArray json = jsonObject.optJSONArray("myfollows");
            List<GroupInfo> infoList = new ArrayList<GroupInfo>();
            if (json != null) {
                for (int i = 0; i < json.length(); i++) {
                    // optJSONObject gives null for an entry that is not an object; fromJson then
                    // returns null and that null is still added, so list elements can be null.
                    final JSONObject item = json.optJSONObject(i);
                    GroupInfo pti = GroupInfo.fromJson(item);
                    infoList.add(pti);
                }
            }
            final JSONArray recomments_json = jsonObject.optJSONArray("recommends");
            List<GroupInfo> recommendsList = new ArrayList<GroupInfo>();
            if (recomments_json != null) {
                for (int i = 0; i < recomments_json.length(); i++) {
                    final JSONObject item = recomments_json.optJSONObject(i);
                    GroupInfo pti = GroupInfo.fromJson(item);
                    recommendsList.add(pti);
                }
            }
            
            // has_more of 1 sets true; 0, any other number or a missing key (optInt default 0)
            // sets false, so has_more 2 gives false.
            if (jsonObject.optInt("has_more") == 1) {//是否有更多班级圈
                retData.setHasMore(true);
            } else {
                retData.setHasMore(false);
            }
            // The lists are stored only here, after both loops, so an exception anywhere above
            // leaves the empty default lists in place while code becomes 2002.
            retData.setFollows(infoList);
            retData.setRecommends(recommendsList);
            retData.setCode(0);

        } catch (final Exception e) {
            e.printStackTrace();
            retData.setCode(2002);
        }
        return retData;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * @return the follows
     */
    public List<GroupInfo> getFollows() {
        return follows;
    }

    /**
     * @param follows the follows to set
     */
    public void setFollows(List<GroupInfo> follows) {
        this.follows = follows;
    }

    /**
     * @return the recommends
     */
    public List<GroupInfo> getRecommends() {
        return recommends;
    }

    /**
     * @param recommends the recommends to set
     */
    public void setRecommends(List<GroupInfo> recommends) {
        this.recommends = recommends;
    }

    public static FollowListData parseRawData(final String responseString) {
        return parse(responseString);
    }

    /**
     * One group entry, shared by this class and MyFollowsData. Every field is public and mutable,
     * and the only constructor assigns all of them, so the field initializers never survive
     * construction.
     */
    public static class GroupInfo {
        public String    groupId             = "";                           // 学霸圈id
        public String    name                = "";                           // 学霸圈全名
        public int topicCount = 0;                            // 学霸圈中发贴数
        public int followerCount = 0;                            // 学霸圈成员总数
        public long      createTime;                                         // 创建日期
        public long      updateTime;                                         // 学霸圈更新日期
        public boolean   scorable            = false;                        // 是否计分
        public String    iconUrl             = "";                           // 头像路径
        public String    category            = "";                           // 科目号
        public boolean   followed       = false;                        // 是否已经加入学霸圈
        /**
         * rank, permission, bar and role are filled from keys of the same names; missing keys give
         * 0 or false.
         */
        public int       rank;
        public boolean   permission               = false;
        public boolean   bar          = false;
        public int       role;
        public UserProfile creator;
        /**
         * Read from recommend_tip; entries that lack that key get the empty string from optString.
         */
        public String recommendTip="";

        public GroupInfo(final String groupId, final String name, final int topicCount, final int followerCount, final long createTime, final long updateTime, final boolean scorable,
                         final String iconUrl, final String category, final boolean followed, final int rank, final boolean permission, 
                         final boolean bar, final int role,
                         final UserProfile creator,final String recommendTip) {
            super();
            this.groupId = groupId;
            this.name = name;
            this.topicCount = topicCount;
            this.followerCount = followerCount;
            this.createTime = createTime;
            this.updateTime = updateTime;
            this.scorable = scorable;
            this.iconUrl = iconUrl;
            this.category = category;
            this.followed = followed;
            this.rank = rank;
            this.permission = permission;
            this.bar = bar;
            this.role = role;
            this.creator = creator;
            this.recommendTip=recommendTip;
        }

        /**
         * Returns null for a null object and also when a JSONException is caught. Integer flags
         * become booleans by comparing with 1, so scorable 1 gives true and 0 or absent gives
         * false. Missing times become 0.
         */
        public static GroupInfo fromJson(final JSONObject o) {
            GroupInfo s = null;
            try {
                if (null == o) {
                    return null;
                } else {
                    // The creator value is handed to UserProfile.parseRawData as text through
                    // optString, so a nested object is parsed again from its JSON string, and a
                    // missing creator passes the empty string.
                    s = new GroupInfo(o.optString("group_id"), o.optString("name"), o.optInt("topic_count"), o.optInt("follower_count"),
                                      o.optLong("create_time"), o.optLong("update_time"), o.optInt("scorable") == 1,
                                      o.optString("icon_url"), o.optString("category"),(o.optInt("is_followed")  == 1),
                                      o.optInt("rank"),
                                      (o.optInt("permission") == 1),
                                      (o.optInt("bar")  == 1), o.optInt("role"), UserProfile.parseRawData(o.optString("creator")),o.optString("recommend_tip"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return s;
        }
    }
}
