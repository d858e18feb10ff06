/*
 * Sends only the parameters that BaseApiRequest builds for the given user id, and adds none of its
 * own.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;

public class DefaultParameter extends BaseApiRequest {

    public DefaultParameter(int userId) {
        super(userId);
    }

    @Override
    public ParamMap getParams() {
        return super.getParams();
    }
}
