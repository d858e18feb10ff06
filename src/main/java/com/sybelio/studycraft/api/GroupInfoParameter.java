/*
 * Wraps a single group id into a new parameter map under the key group_id on each getParams call.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;

public class GroupInfoParameter implements ParamsProvider{
    private String groupId;
    public GroupInfoParameter(String groupId){
        this.groupId=groupId;
    }
    
    @Override
    public ParamMap getParams() {
        ParamMap pm = new ParamMap();
        pm.put("group_id", new ParamValue(groupId, true));
        return pm;
    }
}
