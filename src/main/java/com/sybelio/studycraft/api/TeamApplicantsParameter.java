/*
 * Passes its int argument to BaseApiRequest and returns that class's getParams result unchanged.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;

public class TeamApplicantsParameter extends BaseApiRequest{

	
	public TeamApplicantsParameter(int t) {
		super(t);
	}
	
	@Override
	public ParamMap getParams() {
		return super.getParams();
	}
}
