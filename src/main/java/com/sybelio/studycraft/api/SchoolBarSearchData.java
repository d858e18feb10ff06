package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

/**
 * @ClassName: SchoolBarSearchData
 * @Description: 学霸圈搜索返回数据
 * 
 *               <pre>
 *               body: 
* 		 		code: 0 //返回码0，正确，2001：参数错误，2002：未知错误
* 		 		message: //返回描述信息: 错误描述或成功信息
*      			groups: [
*    				{
*   						group_id:
* 						name: //学霸圈名
* 						creator://创建者信息
* 						summary: //圈介绍
* 						topic_count://话题数量
* 						follower_count://关注者数量
* 						create_time:
* 						update_time:
* 						scorable: 1 //加分项，1：是，0: 否
* 						category: //课程代码
*    				}
*   				]
*			}
 *               </pre>
 */
public class SchoolBarSearchData extends BaseResponse {

    private static TagLogger logger = new TagLogger("SchoolBarSearchApiResponseData");
    private List<SchoolBarGroup> groups = new ArrayList<SchoolBarGroup>();

    /**
     * Returns null for input rejected by StringUtils.isNotEmpty. "groups" is required: if it is
     * missing, or any element is not an object, the code is 2002 and the list stays empty. Success
     * gives code 0.
     */
    private static SchoolBarSearchData parse(final String responseString) {
        if (!StringUtils.isNotEmpty(responseString)) {
            return null;
        }
        SchoolBarSearchData retData = new SchoolBarSearchData();
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            final JSONArray json = jsonObject.getJSONArray("groups");
            List<SchoolBarGroup> groupList = new ArrayList<SchoolBarGroup>();
            for (int i = 0; i < json.length(); i++) {
                // Each element is taken as text and parsed again as an object.
                final String item = json.getString(i);
                SchoolBarGroup g = SchoolBarGroup.parseRawData(item);
                // Blank elements parse to null and are skipped, so the list holds only parsed
                // groups.
                if (g != null) {
                    groupList.add(g);
                }
            }
            retData.setGroups(groupList);
            retData.setCode(0);
        } catch (final JSONException e) {
            retData.setCode(2002);
            e.printStackTrace();
        }
        return retData;
    }

    /**
     * @return the groups
     */
    public List<SchoolBarGroup> getGroups() {
        return groups;
    }

    /**
     * @param groups the groups to set
     */
    public void setGroups(List<SchoolBarGroup> groups) {
        this.groups = groups;
    }

    public static SchoolBarSearchData parseRawData(final String responseString) {
        // The raw response is logged before it is parsed.
        logger.error(responseString);
        return parse(responseString);
    }

    /**
     * Flags are kept as the raw numbers from the response, 1 or 0, not as booleans. Callers
     * compare the values with 1. Times are kept as text.
     */
    public static class SchoolBarGroup implements Serializable {

        private String    groupId;
        private String    name;
        private UserProfile creator;
        private int       topicCount;
        private int       followerCount;
        private String    createTime;
        private String    updateTime;
        private int       scorable;
        private String    iconUrl;
        private String    category;
        private int       followed;
        private int       rank;
        private int       permission;
        private int       bar;
        private int       role;

        /**
         * Returns null for empty text and throws JSONException for text that is not an object. A
         * missing string key becomes "", and a missing number becomes 0.
         */
        public static SchoolBarGroup parseRawData(final String responseString) throws JSONException {
            if (StringUtils.isEmpty(responseString)) {
                return null;
            }
            SchoolBarGroup republishBean = new SchoolBarGroup();
            JSONObject obj = new JSONObject(responseString);
            republishBean.setGroupId(obj.optString("group_id"));
            republishBean.setName(obj.optString("name"));
            // The creator is parsed from its JSON text; a missing key passes "".
            republishBean.setCreator(UserProfile.parseRawData(obj.optString("creator")));
            republishBean.setTopicCount(obj.optInt("topic_count"));
            republishBean.setFollowerCount(obj.optInt("follower_count"));
            republishBean.setCreateTime(obj.optString("create_time"));
            republishBean.setUpdateTime(obj.optString("update_time"));
            republishBean.setScorable(obj.optInt("scorable"));
            republishBean.setIconUrl(obj.optString("icon_url"));
            republishBean.setCategory(obj.optString("category"));
            // The response key is is_followed, not followed.
            republishBean.setFollowed(obj.optInt("is_followed"));
            republishBean.setRank(obj.optInt("rank"));
            republishBean.setPermission(obj.optInt("permission"));
            republishBean.setBar(obj.optInt("bar"));
            republishBean.setRole(obj.optInt("role"));
            return republishBean;
        }

        /**
         * @return the groupId
         */
        public String getGroupId() {
            return groupId;
        }

        /**
         * @param groupId the groupId to set
         */
        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        /**
         * @return the name
         */
        public String getName() {
            return name;
        }

        /**
         * @param name the name to set
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * @return the creator
         */
        public UserProfile getCreator() {
            return creator;
        }

        /**
         * @param creator the creator to set
         */
        public void setCreator(UserProfile creator) {
            this.creator = creator;
        }

        /**
         * @return the topicCount
         */
        public int getTopicCount() {
            return topicCount;
        }

        /**
         * @param topicCount the topicCount to set
         */
        public void setTopicCount(int topicCount) {
            this.topicCount = topicCount;
        }

        /**
         * @return the followerCount
         */
        public int getFollowerCount() {
            return followerCount;
        }

        /**
         * @param followerCount the followerCount to set
         */
        public void setFollowerCount(int followerCount) {
            this.followerCount = followerCount;
        }

        /**
         * @return the rank
         */
        public int getRank() {
            return rank;
        }

        /**
         * @param rank the rank to set
         */
        public void setRank(int rank) {
            this.rank = rank;
        }

        /**
         * @return the permission
         */
        public int getPermission() {
            return permission;
        }

        /**
         * @param permission the permission to set
         */
        public void setPermission(int permission) {
            this.permission = permission;
        }

        /**
         * @return the bar
         */
        public int getBar() {
            return bar;
        }

        /**
         * @param bar the bar to set
         */
        public void setBar(int bar) {
            this.bar = bar;
        }

        /**
         * @return the role
         */
        public int getRole() {
            return role;
        }

        /**
         * @param role the role to set
         */
        public void setRole(int role) {
            this.role = role;
        }

        /**
         * @return the createTime
         */
        public String getCreateTime() {
            return createTime;
        }

        /**
         * @param createTime the createTime to set
         */
        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        /**
         * @return the updateTime
         */
        public String getUpdateTime() {
            return updateTime;
        }

        /**
         * @param updateTime the updateTime to set
         */
        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * @return the scorable
         */
        public int isScorable() {
            return scorable;
        }

        /**
         * @param scorable the scorable to set
         */
        public void setScorable(int scorable) {
            this.scorable = scorable;
        }

        /**
         * @return the iconUrl
         */
        public String getIconUrl() {
            return iconUrl;
        }

        /**
         * @param iconUrl the iconUrl to set
         */
        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        /**
         * @return the category
         */
        public String getCategory() {
            return category;
        }

        /**
         * @param category the category to set
         */
        public void setCategory(String category) {
            this.category = category;
        }

        /**
         * @return the followed
         */
        public int isFollowed() {
            return followed;
        }

        /**
         * @param followed the followed to set
         */
        public void setFollowed(int followed) {
            this.followed = followed;
        }

    }
}
