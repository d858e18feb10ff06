package com.sybelio.studycraft.api;

import com.sybelio.log.TagLogger;

/**
 * POST request for API_REQ_POST_MODIFY_PWD taking a RegisterParameter; send only forwards to
 * the superclass.
 */
public class ModifyPwdRequest extends SignedApiRequest<RegisterParameter,ApiResult>{
	
	public ModifyPwdRequest(ApiCallback callback) {
		super(ApiRequestType.API_REQ_POST_MODIFY_PWD, callback);
	}
	@Override
	public void send(RegisterParameter arg0, boolean arg1) {
		super.send(arg0, arg1);
	}
	public static TagLogger log = new TagLogger(ModifyPwdRequest.class);	
	
}
