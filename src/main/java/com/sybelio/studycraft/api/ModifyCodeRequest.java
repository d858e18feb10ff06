package com.sybelio.studycraft.api;

import com.sybelio.log.Logger2;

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
	Logger2 log = new Logger2("ModifyCodeApiRequest");
}
