/*
 * Builds the paged parameters for fetching a group's posts, adding the group id and a best-only
 * flag to what BaseApiRequest supplies.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;

public class GroupPostsRequest extends BaseApiRequest {

	private String groupId;
	/**
	 * Stays 0 unless the three-argument constructor sets it; sent as its decimal string, e.g. 1
	 * becomes "1".
	 */
	private int onlyBest =0;
	/** 组ID **/
	public String getGroupId() {
		return groupId;
	}

	public GroupPostsRequest(String groupId, int startPage) {
		super(startPage);
		this.groupId = groupId; 
	}
	
	
	public GroupPostsRequest(String groupId, int startPage,int onlyBest) {
		super(startPage);
		this.groupId = groupId; 
		this.onlyBest = onlyBest; 
	}

	@Override
	public ParamMap getParams() {
		ParamMap paramMap = super.getParams();
		paramMap.put("group_id", new ParamValue(groupId, true));
		paramMap.put("only_best", new ParamValue(onlyBest+"", true));
		return paramMap;
	}
}
