/*
 * Supplies paging parameters: a mutable start offset and a fixed page size.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class PageRequest implements ParamsProvider {

    private int start;
    /**
     * Every request built by this class asks for this many items; the limit cannot be changed per
     * instance.
     */
    public static final int DEFAULT_LIMIT = 10;

    public PageRequest(int start) {
        this.start = start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getStart() {
        return start;
    }

    @Override
    public ParamMap getParams() {
        ParamMap paramMap = new ParamMap();
        // start is sent as decimal text; for example, 20 becomes "20".
        paramMap.put("start", new ParamValue("" + start, true));
        paramMap.put("limit", new ParamValue("" + DEFAULT_LIMIT, true));
        return paramMap;
    }
}
