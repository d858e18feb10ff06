/*
 * Supplies a single battle_id parameter taken from the constructor, building a fresh ParamMap each
 * time getParams is called.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class BattleIdRequest implements ParamsProvider {

	private String battleId = "";

	public BattleIdRequest(String battleId) {
		this.battleId = battleId;
	}

	@Override
	public ParamMap getParams() {
		ParamMap map = new ParamMap();
		map.put("battle_id", new ParamValue(battleId, true));
		return map;
	}

}
