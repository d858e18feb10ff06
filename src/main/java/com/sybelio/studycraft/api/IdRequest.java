/*
 * Wraps a single identifier as the id parameter.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class IdRequest implements ParamsProvider {

    private String id = "";

    public IdRequest(String id) {
        this.id = id;
    }

    @Override
    public ParamMap getParams() {
        ParamMap paramMap = new ParamMap();
        // Concatenating with an empty string turns a null id into the text null rather than
        // passing null through.
        paramMap.put("id", new ParamValue("" + id, true));
        return paramMap;
    }
}
