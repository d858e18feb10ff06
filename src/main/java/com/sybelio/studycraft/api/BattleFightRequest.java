/*
 * Supplies the battle_id and fight_id pair as request parameters. Each getParams call builds a
 * fresh ParamMap from the two ids fixed at construction, and no setter can change them afterwards.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

/**
 * 战斗请求参数
 */
public class BattleFightRequest implements ParamsProvider {
	private String battleId;// 对战组合Id
	private String fightId;//战斗Id

	public BattleFightRequest(String battleId, String fightId) {
		this.battleId = battleId;
		this.fightId = fightId;
	}

	@Override
	public ParamMap getParams() {
		ParamMap requestParamMap = new ParamMap();
		requestParamMap.put("battle_id", new ParamValue(battleId,true));
		requestParamMap.put("fight_id", new ParamValue(fightId,true));
		return requestParamMap;
	}
}
