/*
 * Wraps one battle id and sends it as the battle_id parameter; getParams builds a new map on every
 * call.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class BattleIdParameter implements ParamsProvider {

	private String battleId;
	
	public BattleIdParameter(String battleId) {
		this.battleId = battleId;
	}
	
	@Override
	public ParamMap getParams() {
		ParamMap map = new ParamMap();
		map.put("battle_id", new ParamValue(battleId, true));
		return map;
	}
}
