/*
 * Turns two parallel lists into request parameters, pairing keys.get(i) with values.get(i). values
 * must have at least as many entries as keys, and any extra values are never read.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class KeyValueParams implements ParamsProvider {
	
	private ArrayList<String> keys;
	private ArrayList<String> values;
	private String baseId;
	
	public KeyValueParams(String baseId, ArrayList<String> keys, ArrayList<String> values) {
		this.baseId = baseId;
		this.keys = keys;
		this.values = values;
	}

	@Override
	public ParamMap getParams() {
		ParamMap params = new ParamMap();
		for(int i = 0 ; i < keys.size(); i++){
			params.put(keys.get(i), new ParamMap.ParamValue(values.get(i), true));
		}
		return params;
	}
}
