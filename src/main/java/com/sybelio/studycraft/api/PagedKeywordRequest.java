/*
 * Extends the paging parameters with a search keyword and an optional name-only flag.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;

public class PagedKeywordRequest extends PageRequest {

    private String keyword;
    private boolean onlyName = false;

    public PagedKeywordRequest(int start, String keyword, boolean onlyName) {
        super(start);
        this.keyword = keyword;
        this.onlyName = onlyName;
    }

    public PagedKeywordRequest(int start, String keyword) {
        // This constructor leaves onlyName false.
        this(start, keyword, false);
    }

    @Override
    public ParamMap getParams() {
        ParamMap paramMap = super.getParams();
        paramMap.put("keyword", new ParamValue(keyword, true));
        // only_name is sent as "1" when the flag is set and is left out of the map otherwise; it
        // is never sent as 0.
        if (onlyName) {
            paramMap.put("only_name", new ParamValue("1", true));
        }
        return paramMap;
    }
}
