/*
 * Binds API_REQ_POST_MODIFY_CODE and the caller's ApiCallback into SignedApiRequest at
 * construction; the body comes from a RegisterVerifyCodeParameter and results arrive as ApiResult.
 */
package com.sybelio.studycraft.api;

import com.sybelio.log.TagLogger;

/**
 * POST request for API_REQ_POST_MODIFY_CODE; send only forwards to SignedApiRequest.
 */
public class ModifyCodeRequest extends SignedApiRequest<RegisterVerifyCodeParameter,ApiResult>{

	public ModifyCodeRequest(ApiCallback callback) {
		super(ApiRequestType.API_REQ_POST_MODIFY_CODE, callback);
	}

	@Override
	public void send(RegisterVerifyCodeParameter arg0, boolean arg1) {
		super.send(arg0, arg1);
	}
	TagLogger log = new TagLogger("ModifyCodeApiRequest");
}
