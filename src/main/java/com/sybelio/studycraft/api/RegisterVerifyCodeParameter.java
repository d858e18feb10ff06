/*
 * Supplies the user code and a device value for a verify-code request.
 */
package com.sybelio.studycraft.api;

import com.sybelio.log.TagLogger;
import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;
import com.sybelio.studycraft.MyApplication;

public class RegisterVerifyCodeParameter implements ParamsProvider{
    TagLogger logger = new TagLogger("RegisterCodeApiParameter");
    private String userCode;
    private String imei;
    public RegisterVerifyCodeParameter(String code){
        userCode=code;
        
        // Read once at construction from the application's helper, so the application instance
        // must exist before this object is built, and later changes to that value are not picked
        // up.
        imei =  MyApplication.getInstance().getHelper().getUserId();
    }
    
    @Override
    public ParamMap getParams() {
        
        ParamMap pm = new ParamMap();
        pm.put("user_code", new ParamMap.ParamValue(userCode, true));
        pm.put("imei", new ParamMap.ParamValue(imei, true));
        return pm;
    }

}
