/*
 * Builds parameters for a province ranking query, in which grade and province are optional
 * filters.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class ProvinceRankRequest implements ParamsProvider {
    private int gradeId;
    private int provinceId;
    private String season;

    public ProvinceRankRequest(String season, int gradeId, int provinceId) {
        this.gradeId = gradeId;
        this.season = season;
        this.provinceId = provinceId;
    }

    @Override
    public ParamMap getParams() {
        ParamMap paramMap = new ParamMap();
        // -1 marks a filter as unset. For example, gradeId -1 and provinceId 5 send only
        // province_id=5 and season.
        if (gradeId != -1) {
            paramMap.put("grade_id", new ParamValue("" + gradeId, true));
        }
        if (provinceId != -1) {
            paramMap.put("province_id", new ParamValue("" + provinceId, true));
        }
        // season is always sent, and a null season becomes the text null through string
        // concatenation.
        paramMap.put("season", new ParamValue("" + season, true));
        return paramMap;
    }
}
