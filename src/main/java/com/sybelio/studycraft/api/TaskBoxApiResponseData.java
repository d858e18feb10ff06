/*
 * Turns a task box JSON response into a description, a list of TaskCategory groups and a flat
 * mixed list of entries, and sets a result code on BaseResponse. parseRawData walks the info array
 * and routes each group by its category value: category 2 goes to TaskCategory.parseRawData, which
 * reads only its first mission's title, info and sign-in statuses, while every other group is
 * flattened into entries as its name followed by its TaskMission objects. Readers of entries must
 * test each element's type. A JSON error sets code 2002; a missing info array still gives code 0
 * with empty lists.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

public class TaskBoxApiResponseData extends BaseResponse {

    private static TagLogger logger = new TagLogger("MyTaskBoxApiResponseData");

    private String description;
    private List<TaskCategory> categories = new ArrayList<TaskCategory>();
    private List<Object> entries = new ArrayList<Object>();

    public static TaskBoxApiResponseData parseRawData(String jsonData) {
        logger.info(jsonData);
        if (!StringUtils.isNotEmpty(jsonData)) {
            return null;
        }
        TaskBoxApiResponseData responseData = new TaskBoxApiResponseData();
        try {
            JSONObject object = new JSONObject(jsonData);
            // optJSONArray yields null instead of throwing when info is missing or not an array;
            // then the lists stay empty, description stays null and the code is still 0.
            JSONArray array = object.optJSONArray("info");
            if (array != null) {
                List<TaskCategory> categories = new ArrayList<TaskCategory>();
                List<Object> entries = new ArrayList<Object>();
                for (int i = 0; i < array.length(); i += 1) {
                    // Each group is read as text and parsed into its own JSONObject; the same text
                    // is parsed again by TaskCategory when category is 2.
                    JSONObject child = new JSONObject(array.getString(i));
                    // For example {"category":2,...} becomes a TaskCategory, while
                    // {"name":"Daily","missions":[a,b]} adds "Daily" and then two TaskMission
                    // objects to entries; a missing category reads as 0 and takes that second
                    // path.
                    if (child.optInt("category") == 2) {
                        categories.add(TaskCategory.parseRawData(array.getString(i)));
                    } else {
                        // entries mix group names (String) and their missions (TaskMission)
                        entries.add(child.optString("name"));
                        JSONArray t = child.optJSONArray("missions");
                        // Testing t in the loop condition lets a group without a missions array
                        // add only its name.
                        for (int j = 0; t != null && j < t.length(); j += 1) {
                            TaskMission tkm = TaskMission.parseRawData(t.optString(j));
                            // Mission element text that is empty parses to null and is left out.
                            if (tkm != null) {
                                entries.add(tkm);
                            }
                        }
                    }
                }
                // description is read only when info exists, so it remains null otherwise.
                responseData.setDescription(object.optString("description"));
                responseData.setCategories(categories);
                responseData.setEntries(entries);
            }
            responseData.setCode(0);
        } catch (JSONException e) {
            // The setters were not reached, so categories and entries keep their initial empty
            // lists and description stays null.
            responseData.setCode(2002);
            e.printStackTrace();
        }
        return responseData;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Object> getEntries() {
        return entries;
    }

    public void setEntries(List<Object> entries) {
        this.entries = entries;
    }

    public List<TaskCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<TaskCategory> categories) {
        this.categories = categories;
    }

    /**
     * One sign-in status from a sign_info array; integral is kept as text, and missing fields give
     * 0 or an empty string.
     */
    public static class TaskStatus implements Serializable {

        private static final long serialVersionUID = 1L;
        private int status;
        private String integral;
        private String name;

        public static TaskStatus parseRawData(String jsonString) throws JSONException {
            if (StringUtils.isEmpty(jsonString)) {
                return null;
            } else {
                TaskStatus info = new TaskStatus();
                JSONObject json = new JSONObject(jsonString);
                info.setIntegral(json.optString("integral"));
                info.setStatus(json.optInt("status"));
                info.setName(json.optString("name"));
                return info;
            }
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    /**
     * One mission inside a group whose category is not 2; it reads the same keys as
     * TaskBoxMission.
     */
    public static class TaskMission implements Serializable {

        private static final long serialVersionUID = 1L;

        private int type;

        private boolean finished;

        private String integral;

        private String title;

        private String info;

        private String tip;

        public static TaskMission parseRawData(String jsonString) throws JSONException {
            if (StringUtils.isEmpty(jsonString)) {
                return null;
            } else {
                TaskMission info = new TaskMission();
                JSONObject json = new JSONObject(jsonString);
                info.setType(json.optInt("type"));
                // Any nonzero finished value, such as 1 or 2, means true; a missing key reads as 0
                // and gives false.
                info.setFinished(json.optInt("finished") == 0 ? false : true);
                info.setIntegral(json.optString("integral"));
                info.setTitle(json.optString("title"));
                info.setInfo(json.optString("info"));
                info.setTip(json.optString("tip"));
                return info;
            }
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isFinished() {
            return finished;
        }

        public void setFinished(boolean finished) {
            this.finished = finished;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

    }

    /**
     * A category-2 group: its name and category come from the group object, while title, info and
     * signInList come from its first mission.
     */
    public static class TaskCategory implements Serializable {
        private static final long serialVersionUID = 1L;
        private String name;
        private int category;
        /**
         * parseRawData never fills missions, so it stays null unless setMissions is called.
         */
        private List<TaskMission> missions;
        private List<TaskStatus> signInList;
        private String title;
        private String info;

        public static TaskCategory parseRawData(String jsonString) throws JSONException {
            if (StringUtils.isEmpty(jsonString)) {
                return null;
            } else {
                TaskCategory info = new TaskCategory();
                JSONObject json = new JSONObject(jsonString);
                info.setName(json.optString("name"));
                info.setCategory(json.optInt("category"));
                JSONArray t = json.optJSONArray("missions");
                List<TaskMission> missions = new ArrayList<TaskMission>();
                List<TaskStatus> signInList = new ArrayList<TaskStatus>();
                // Only the first mission is read: json is reassigned to it, so with missions [m0,
                // m1] title and info come from m0 and m1 is ignored.
                if (t != null && t.length() > 0) {
                    json = new JSONObject(t.optString(0));
                    info.setTitle(json.optString("title"));
                    info.setInfo(json.optString("info"));

                    // A missing sign_info array still leaves an empty signInList to be set below.
                    JSONArray tp = json.optJSONArray("sign_info");
                    for (int i = 0; tp != null && i < tp.length(); i += 1) {
                        // An element with empty text yields null from TaskStatus.parseRawData, and
                        // that null is added as is.
                        signInList.add(TaskStatus.parseRawData(tp.optString(i)));
                    }
                    // signInList is set only when missions has an element, so otherwise
                    // getSignInList returns null.
                    info.setSignInList(signInList);
                }
                return info;
            }
        }

        public List<TaskStatus> getSignInList() {
            return signInList;
        }

        public void setSignInList(List<TaskStatus> signInList) {
            this.signInList = signInList;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public List<TaskMission> getMissions() {
            return missions;
        }

        public void setMissions(List<TaskMission> missions) {
            this.missions = missions;
        }
    }
}
