/*
 * Sends the given string as the single "integral" request parameter, passed as given with no ""
 * concatenation.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class IntegralParameter  implements ParamsProvider{
	

	private String integral;

	public IntegralParameter(String integral) {
		this.integral = integral;
	}

	@Override
	public ParamMap getParams() {

		ParamMap parameter = new ParamMap();
		parameter.put("integral", new ParamValue(integral, true));
		return parameter;
	}

}
