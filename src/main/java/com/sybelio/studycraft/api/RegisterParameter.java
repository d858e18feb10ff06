/*
 * Collects the registration fields and maps them onto the request keys user_type, user_code,
 * passwd, verify_code, nick_name, real_name and invitor_code.
 */
package com.sybelio.studycraft.api;

import com.sybelio.log.TagLogger;
import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class RegisterParameter implements ParamsProvider{
    
    TagLogger logger = new TagLogger("RegisterCodeApiParameter");
    private String userCode;
    private String verifyCode;
    private String password;
    private String nickName;
    private String invitorCode;
    private String userType;
    /**
     * Argument order is code, user type, verify code, password, nick name, invitor code, which
     * differs from the order of the fields, so callers must follow the parameter list.
     */
    public RegisterParameter(String code,String user_type,String verify_code,String passwd,String nick_name,String invitor_code){
        userCode=code;
        userType=user_type;
        verifyCode=verify_code;
        password = passwd;
        nickName = nick_name;
        invitorCode = invitor_code;
    }
    
    @Override
    public ParamMap getParams() {
        ParamMap pm =  new ParamMap();
        pm.put("user_type", new ParamMap.ParamValue(userType, true));
        pm.put("user_code", new ParamMap.ParamValue(userCode, true));//匹配user_code
        pm.put("passwd", new ParamMap.ParamValue(password, true));//创建密码
        pm.put("verify_code", new ParamMap.ParamValue(verifyCode, true));//移动设备用于验证“验证码”
        // Concatenating with the empty string turns a null nick name into the text null.
        pm.put("nick_name", new ParamMap.ParamValue(""+nickName, true));
        // real_name is always sent, and always as the empty string.
        pm.put("real_name", new ParamMap.ParamValue("", true));
        pm.put("invitor_code", new ParamMap.ParamValue(invitorCode, true));
        return pm;
    }
}
