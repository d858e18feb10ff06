/*
 * Parses a response into two Zone trees, a common zone and a textbook zone, each holding Status
 * entries and Grade entries whose grades in turn hold Subject entries. Every level is built by a
 * static fromJson that returns null for a null object and reads names and ids from the keys "name"
 * and "id". parseRawData sets error code 0 when both zones are read and 2002 when anything throws,
 * and returns null for input rejected by StringUtils.isNotEmpty.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import com.sybelio.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZoneInfo extends BaseResponse {

    private Zone commonZone;
    private Zone textbookZone;

    public ZoneInfo() {
    }

    public static ZoneInfo parseRawData(String responseString) {

        if (!StringUtils.isNotEmpty(responseString))
            return null;
        ZoneInfo data = new ZoneInfo();

        try {
            JSONObject jsonObj = new JSONObject(responseString);
            // optJSONObject makes each zone optional: an absent zone key leaves that zone null
            // while the code can still be 0.
            data.setCommonZone(Zone.fromJson(jsonObj.optJSONObject("common_zone")));
            data.setTextbookZone(Zone.fromJson(jsonObj.optJSONObject("textbook_zone")));
            data.setErrorCode(0);
        } catch (Exception e) {
            e.printStackTrace();
            // parse failure
            data.setErrorCode(2002);

        }
        return data;
    }

    /**
     * Plain holder with public fields; both stay empty strings until fromJson sets them.
     */
    public static class Subject {
        public Subject() {
        }

        public String subjectName = "";
        public String subjectId = "";

        public static Subject fromJson(JSONObject jsonObj) {
            if (jsonObj == null) {
                return null;
            }
            Subject subject = new Subject();
            subject.subjectName = jsonObj.optString("name");
            subject.subjectId = jsonObj.optString("id");
            return subject;
        }
    }

    public static class Grade {
        public Grade() {
        }

        public String gradeName = "";
        public String gradeId = "";
        public List<Subject> subjects = new ArrayList<Subject>();

        public static Grade fromJson(JSONObject jsonObj) {
            if (jsonObj == null) {
                return null;
            }

            Grade grade = new Grade();
            grade.gradeName = jsonObj.optString("name");
            grade.gradeId = jsonObj.optString("id");

            JSONArray subsArray = jsonObj.optJSONArray("subjects");
            // The null check in the loop condition makes subjects optional; an absent array leaves
            // the list empty.
            for (int i = 0; subsArray != null && i < subsArray.length(); i++) {
                // A non-object element gives a null Subject that is still added, and the same
                // holds for statuses and grades.
                Subject sub = Subject.fromJson(subsArray.optJSONObject(i));
                grade.subjects.add(sub);
            }
            return grade;
        }
    }

    public static class Zone {
        public Zone() {
        }

        public List<Status> statuses = new ArrayList<Status>();
        public List<Grade> grades = new ArrayList<Grade>();

        public static Zone fromJson(JSONObject jsonObj) {
            if (jsonObj == null) {
                return null;
            }
            Zone zone = new Zone();

            // Unlike subjects in Grade, the status and grade arrays are not checked for null, so a
            // zone object must carry both; without either the exception reaches parseRawData and
            // the result gets 2002.
            JSONArray statusArray = jsonObj.optJSONArray("status");
            for (int i = 0; i < statusArray.length(); i++) {
                Status status = Status.fromJson(statusArray.optJSONObject(i));
                zone.statuses.add(status);
            }

            JSONArray gradeArray = jsonObj.optJSONArray("grade");
            for (int i = 0; i < gradeArray.length(); i++) {
                Grade grade = Grade.fromJson(gradeArray.optJSONObject(i));
                zone.grades.add(grade);
            }
            return zone;
        }
    }

    public static class Status {

        public Status() {
        }

        public String statusName = "";
        public String statusId = "";

        public static Status fromJson(JSONObject jsonObj) {
            if (jsonObj == null) {
                return null;
            }
            Status status = new Status();
            status.statusName = jsonObj.optString("name");
            status.statusId = jsonObj.optString("id");
            return status;
        }
    }

    public Zone getCommonZone() {
        return commonZone;
    }

    public void setCommonZone(Zone commonZone) {
        this.commonZone = commonZone;
    }

    public Zone getTextbookZone() {
        return textbookZone;
    }

    public void setTextbookZone(Zone textbookZone) {
        this.textbookZone = textbookZone;
    }
}
