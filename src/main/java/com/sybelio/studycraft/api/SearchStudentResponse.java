/*
 * Parses a student search reply, read from the results array, into RankItem entries built by the
 * student ranking response's parser.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.api.StudentRankResponse.RankItem;
import com.sybelio.util.StringUtils;

public class SearchStudentResponse extends BaseResponse {

    private List<RankItem> students;
    private static TagLogger LOGGER = new TagLogger("SearchStudentInfoListApiResponseData");

    public SearchStudentResponse() {
        students = new ArrayList<RankItem>();
    }

    public static SearchStudentResponse parseRawData(String jsonData) {
        // The raw reply is logged at error level before any check.
        LOGGER.error(jsonData);
        SearchStudentResponse ssrd = null;
        // Null or empty input returns null.
        if (StringUtils.isNotEmpty(jsonData)) {
            ssrd = new SearchStudentResponse();
            try {
                JSONObject json = new JSONObject(jsonData);
                // A missing results key throws, and the catch turns it into code 2002 with an
                // empty students list.
                JSONArray student_list = json.getJSONArray("results");
                List<RankItem> students = new ArrayList<RankItem>();
                for (int i = 0; i < student_list.length(); i++) {
                    Object obj = student_list.optJSONObject(i);
                    RankItem ss = RankItem.fromJson((JSONObject) obj);
                    students.add(ss);
                }
                ssrd.setStudents(students);
                ssrd.setCode(0);
            } catch (Exception e) {
                e.printStackTrace();
                ssrd.setCode(2002);
            }

        }

        return ssrd;
    }

    public List<RankItem> getStudents() {
        return students;
    }

    public void setStudents(List<RankItem> students) {
        this.students = students;
    }

}
