/*
 * Parses a class-information response into a ClazzInfo built by ClazzInfo.fromJson and the
 * caller's own UserProfile under "me". parseRawData sets error code 0 when both steps finish and
 * 2002 when either throws, and returns null for input rejected by StringUtils.isNotEmpty.
 * ClazzInfo is filled in two stages: its constructor takes seven values, then fromJson sets the
 * avatar list, the class id and the new-work flag through setters.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import com.sybelio.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClazzInfoResult extends BaseResponse {

    /**
     * Stays null when the response has no clazz_info object, even though the error code is then 0.
     */
    private ClazzInfo clazzInfo;
    private UserProfile me;

    public static ClazzInfoResult parseRawData(String responseString) {

        if (!StringUtils.isNotEmpty(responseString))
            return null;
        ClazzInfoResult data = new ClazzInfoResult();

        try {
            JSONObject jsonObj = new JSONObject(responseString);
            // optJSONObject makes clazz_info optional: an absent or non-object value gives null,
            // and fromJson returns null for it without throwing.
            ClazzInfo clazzInfo = ClazzInfo.fromJson(jsonObj.optJSONObject("clazz_info"));
            data.setClazzInfo(clazzInfo);
            // The nested me value is handed on as text; optString gives an empty string when the
            // key is absent, and UserProfile.parseRawData handles that case.
            UserProfile me = UserProfile.parseRawData(jsonObj.optString("me"));
            data.setMe(me);
            data.setErrorCode(0);
        } catch (Exception e) {
            e.printStackTrace();
            // parse failure
            data.setErrorCode(2002);

        }
        return data;
    }

    public ClazzInfo getClazzInfo() {
        return clazzInfo;
    }

    public void setClazzInfo(ClazzInfo clazzInfo) {
        this.clazzInfo = clazzInfo;
    }

    public UserProfile getMe() {
        return me;
    }

    public void setMe(UserProfile me) {
        this.me = me;
    }

    /**
     * Field initializers give empty strings, zero, false and an empty list until the constructor,
     * fromJson or the setters overwrite them.
     */
    public static class ClazzInfo {
        private UserProfile headTeacher;
        private String clazzName = "";
        private String createTime = "";
        private String schoolName = "";
        private int studentCount = 0;
        private boolean isJoined = false;

        /**
         * Starts empty; fromJson replaces it with a fresh list, which is empty when the response
         * has no avatar array.
         */
        private List<String> studentAvatarUrls = new ArrayList<String>();
        private boolean newWork = false;
        private String clazzId = "";
        private String teacherNames = "";

        public String getTeacherNames() {
            return teacherNames;
        }

        public void setTeacherNames(String teacherNames) {
            this.teacherNames = teacherNames;
        }

        public String getClazzId() {
            return clazzId;
        }

        public void setClazzId(String clazzId) {
            this.clazzId = clazzId;
        }

        public boolean isNewWork() {
            return newWork;
        }

        public void setNewWork(boolean newWork) {
            this.newWork = newWork;
        }

        public List<String> getStudentAvatarUrls() {
            return studentAvatarUrls;
        }

        public void setStudentAvatarUrls(List<String> studentAvatarUrls) {
            this.studentAvatarUrls = studentAvatarUrls;
        }

        public boolean isJoined() {
            return isJoined;
        }

        public void setJoined(boolean isJoined) {
            this.isJoined = isJoined;
        }

        /**
         * Takes seven values in a fixed order, six of them strings or a flag that are easy to
         * swap; clazzId, newWork and the avatar list are not parameters and keep their defaults
         * until set.
         */
        public ClazzInfo(UserProfile headTeacher, String clazzName, String createTime, String schoolName, int studentCount, boolean isJoined, String teacherNames) {
            super();
            this.headTeacher = headTeacher;
            this.clazzName = clazzName;
            this.createTime = createTime;
            this.schoolName = schoolName;
            this.studentCount = studentCount;
            this.isJoined = isJoined;
            this.teacherNames = teacherNames;
        }

        public UserProfile getHeadTeacher() {
            return headTeacher;
        }

        public void setHeadTeacher(UserProfile headTeacher) {
            this.headTeacher = headTeacher;
        }

        public String getClazzName() {
            return clazzName;
        }

        public void setClazzName(String clazzName) {
            this.clazzName = clazzName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public int getStudentCount() {
            return studentCount;
        }

        public void setStudentCount(int studentCount) {
            this.studentCount = studentCount;
        }

        /**
         * head_teacher is passed as text to UserProfile.parseRawData, whose JSONException is
         * declared here. Flags count as true only for 1, so {"is_joined": 1, "new_work": 0} gives
         * joined true and newWork false, and an absent key reads as 0 and gives false. Missing
         * strings become empty and a missing student_count becomes 0.
         */
        public static ClazzInfo fromJson(JSONObject jsonObj) throws JSONException {
            if (jsonObj == null)
                return null;

            ClazzInfo info = new ClazzInfo(UserProfile.parseRawData(jsonObj.optString("head_teacher")), jsonObj.optString("clazz_name"), jsonObj.optString("create_time"), jsonObj
                    .optString("school_name"), jsonObj.optInt("student_count"), jsonObj.optInt("is_joined") == 1 ? true : false, jsonObj.optString("teacher_names"));
            // optJSONArray returns null for an absent key, which the check below turns into an
            // empty list; each element is stored via optString, so a JSON null becomes an empty
            // string and other values their text form.
            JSONArray urlsArray = jsonObj.optJSONArray("student_avatar_urls");
            List<String> urls = new ArrayList<String>();
            if (urlsArray != null) {
                for (int i = 0; i < urlsArray.length(); i++) {
                    urls.add(urlsArray.optString(i));
                }
            }
            info.setStudentAvatarUrls(urls);
            info.setClazzId(jsonObj.optString("clazz_id"));
            info.setNewWork(jsonObj.optInt("new_work") == 1 ? true : false);

            return info;
        }
    }
}
