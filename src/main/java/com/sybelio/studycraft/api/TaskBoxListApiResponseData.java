/*
 * Turns a task list JSON response into three lists of TaskBoxMission, read from the top-level
 * arrays common, challenge and advance, and sets a result code on BaseResponse. The three loops
 * run the same steps: a missing array gives an empty list and elements that parse to null are
 * skipped. A JSON error in any mission stops parsing and sets code 2002, and because the setters
 * run only after all three loops, none of the lists is replaced in that case.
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

public class TaskBoxListApiResponseData extends BaseResponse {

    private static TagLogger logger = new TagLogger("MyTaskBoxApiResponseData");

    /**
     * The three lists start empty, so their getters return empty lists, not null, when parsing
     * fails.
     */
    private List<TaskBoxMission> common = new ArrayList<TaskBoxListApiResponseData.TaskBoxMission>();
    private List<TaskBoxMission> challenge = new ArrayList<TaskBoxListApiResponseData.TaskBoxMission>();
    private List<TaskBoxMission> advance = new ArrayList<TaskBoxListApiResponseData.TaskBoxMission>();

    public static TaskBoxListApiResponseData parseRawData(String jsonData) {
        logger.info(jsonData);
        // Empty input gives null instead of a response, so no code is set; the text is logged
        // before this check.
        if (!StringUtils.isNotEmpty(jsonData)) {
            return null;
        }
        TaskBoxListApiResponseData responseData = new TaskBoxListApiResponseData();
        try {
            JSONObject object = new JSONObject(jsonData);
            // optJSONArray yields null instead of throwing when a key is missing or holds no
            // array, so any of the three may be null.
            JSONArray common_array = object.optJSONArray("common");
            JSONArray challenge_array = object.optJSONArray("challenge");
            JSONArray advance_array = object.optJSONArray("advance");

            List<TaskBoxMission> common = new ArrayList<TaskBoxListApiResponseData.TaskBoxMission>();
            // The null test in the loop condition turns a missing array into an empty list.
            for (int i = 0; common_array != null && i < common_array.length(); i += 1) {
                // Each element is read as text and parsed again; a JSON error here jumps straight
                // to the 2002 branch.
                TaskBoxMission task = TaskBoxMission.parseRawData(common_array.getString(i));
                if (task != null) {
                    common.add(task);
                }
            }

            List<TaskBoxMission> challenge = new ArrayList<TaskBoxListApiResponseData.TaskBoxMission>();

            for (int i = 0; challenge_array != null && i < challenge_array.length(); i += 1) {
                TaskBoxMission task = TaskBoxMission.parseRawData(challenge_array.getString(i));
                if (task != null) {
                    challenge.add(task);
                }
            }

            List<TaskBoxMission> advance = new ArrayList<TaskBoxListApiResponseData.TaskBoxMission>();

            for (int i = 0; advance_array != null && i < advance_array.length(); i += 1) {
                TaskBoxMission task = TaskBoxMission.parseRawData(advance_array.getString(i));
                if (task != null) {
                    advance.add(task);
                }
            }

            // All three lists are replaced together only after every loop has finished.
            responseData.setCommon(common);
            responseData.setChallenge(challenge);
            responseData.setAdvance(advance);

            // Code 0 is set even if all three arrays were missing.
            responseData.setCode(0);
        } catch (JSONException e) {
            responseData.setCode(2002);
            e.printStackTrace();
        }
        return responseData;
    }

    public List<TaskBoxMission> getAdvance() {
        return advance;
    }

    public void setAdvance(List<TaskBoxMission> advance) {
        this.advance = advance;
    }

    public List<TaskBoxMission> getCommon() {
        return common;
    }

    public void setCommon(List<TaskBoxMission> common) {
        this.common = common;
    }

    public List<TaskBoxMission> getChallenge() {
        return challenge;
    }

    public void setChallenge(List<TaskBoxMission> challenge) {
        this.challenge = challenge;
    }

    /**
     * One mission from a task list; text fields default to empty strings and numbers to 0 when
     * their keys are missing, and integral is kept as text.
     */
    public static class TaskBoxMission implements Serializable {

        private static final long serialVersionUID = 1L;

        private int type;

        private boolean finished;

        private String integral;

        private String title;

        private String info;

        private String tip;

        public static TaskBoxMission parseRawData(String jsonString) throws JSONException {
            // Empty element text returns null, which the list loops skip.
            if (StringUtils.isEmpty(jsonString)) {
                return null;
            } else {
                TaskBoxMission info = new TaskBoxMission();
                JSONObject json = new JSONObject(jsonString);
                info.setType(json.optInt("type"));
                // finished is true for any nonzero value, e.g. 1; a missing key reads as 0, giving
                // false.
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

}
