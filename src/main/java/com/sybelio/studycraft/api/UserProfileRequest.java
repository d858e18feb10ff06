/*
 * Carries six profile values from its constructor and sends all of them, each under a snake-case
 * key, in a new ParamMap per getParams call.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class UserProfileRequest implements ParamsProvider {

    /**
     * The empty-string defaults are always overwritten by the constructor, so a null argument
     * reaches ParamValue as null.
     */
    private String gradeId = "";
    private String schoolId = "";
    private String realName = "";
    private String clazzName = "";
    private String subjectType = "";
    private String nickName = "";

    /**
     * Argument order matters because all six are strings: grade, school, real name, class name,
     * subject type, then nick name.
     */
    public UserProfileRequest(String gradeId, String schoolId, String realName, String clazzName, String subjectType, String nickName) {
        this.gradeId = gradeId;
        this.schoolId = schoolId;
        this.realName = realName;
        this.clazzName = clazzName;
        this.subjectType = subjectType;
        this.nickName = nickName;
    }

    @Override
    public ParamMap getParams() {
        ParamMap params = new ParamMap();
        params.put("grade_id", new ParamMap.ParamValue(gradeId, true));
        params.put("school_id", new ParamMap.ParamValue(schoolId, true));
        params.put("real_name", new ParamMap.ParamValue(realName, true));
        params.put("clazz_name", new ParamMap.ParamValue(clazzName, true));
        params.put("subject_type", new ParamMap.ParamValue(subjectType, true));
        params.put("nick_name", new ParamMap.ParamValue(nickName, true));
        return params;
    }
}
