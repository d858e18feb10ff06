/*
 * Parses the followed-groups response into a list of FollowListData.GroupInfo, reusing that
 * class's per-entry parser. parseRawData forwards to parse, which reads the myfollows array,
 * converts each element, stores the list and sets code 0. A JSONException sets code 2002 instead
 * and leaves the empty default list. Null or empty input yields null.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.util.StringUtils;

/**
 * @ClassName: MyFollowsData
 * @Description:我关注的圈列表数据
 * 
 *               <pre>
 *               body:
 *               {
 *               code: 0 //返回码0，正确，2001：参数错误，2002：未知错误
 *               message: //返回描述信息: 错误描述或成功信息
 *               myfollows: [
 *               {
 *               group_id:
 *               name: //圈名
 *               topic_count: //话题数量
 *               follower_count: //关注者数量
 * 
 *               create_time:
 *               update_time:
 *               scorable: 1 //加分项，1：是，0: 否
 *               icon_url: //班级圈Logo
 *               category: //科目代码
 * 
 *               creator://创建者信息
 *               {
 *               user_id://用户id
 *               nick_name://用户昵称
 *               avatar_url://用户头像
 *               }
 *               }
 *               ]
 *               }
 *               
 *               </pre>
 */
public class MyFollowsData extends BaseResponse {
    private List<FollowListData.GroupInfo> follows = new ArrayList<FollowListData.GroupInfo>();

    /**
     * Only JSONException is caught here, so any other runtime exception raised while building
     * entries propagates to the caller. Elements that are not objects become null entries in the
     * list.
     */
    private static MyFollowsData parse(final String responseString) {
        if (!StringUtils.isNotEmpty(responseString)) {
            return null;
        }
        MyFollowsData retData = new MyFollowsData();
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // A missing myfollows key gives an empty list, not an error.
            final JSONArray json = jsonObject.optJSONArray("myfollows");
            List<FollowListData.GroupInfo> infoList = new ArrayList<FollowListData.GroupInfo>();
            if (json != null) {
                for (int i = 0; i < json.length(); i++) {
                    final JSONObject item = json.optJSONObject(i);
                    FollowListData.GroupInfo pti = FollowListData.GroupInfo.fromJson(item);
                    infoList.add(pti);
                }
            }
            // The list is stored only after the loop completes, so a failure partway keeps the
            // empty default list.
            retData.setFollows(infoList);
            retData.setCode(0);

        } catch (final JSONException e) {
            retData.setCode(2002);
            e.printStackTrace();
        }
        return retData;
    }

    /**
     * @return the follows
     */
    public List<FollowListData.GroupInfo> getFollows() {
        return follows;
    }

    /**
     * @param follows the follows to set
     */
    public void setFollows(List<FollowListData.GroupInfo> follows) {
        this.follows = follows;
    }

    public static MyFollowsData parseRawData(final String responseString) {
        return parse(responseString);
    }
}
