/*
 * Builds the parameter map for a call that targets one comment, sending its id under comment_id.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class CommentIdRequest implements ParamsProvider {

    /**
     * The constructor always overwrites this empty default with its argument, including null.
     */
    private String commentId = "";

    public CommentIdRequest(String commentId) {
        this.commentId = commentId;
    }

    @Override
    public ParamMap getParams() {
        ParamMap paramMap = new ParamMap();
        paramMap.put("comment_id", new ParamValue(commentId, true));
        return paramMap;
    }

}
