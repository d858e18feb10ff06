/*
 * Adds a content parameter to the base request's parameters, so the map holds both the inherited
 * entries built from start and the content text.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;

public class ContentRequest extends BaseApiRequest {
    private String content;

    public ContentRequest(int start, String content) {
        super(start);
        this.content = content;
    }

    @Override
    public ParamMap getParams() {
        ParamMap paramMap = super.getParams();
        paramMap.put("content", new ParamValue(content, true));
        return paramMap;
    }
}
