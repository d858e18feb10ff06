/*
 * Holds a response's business data JSON and error message on top of the code kept by the base
 * Response.
 */
package com.sybelio.studycraft.api;

import com.sybelio.net.callback.Response;

public class ApiResult extends Response{
    
    /**
     * 返回接口请求结果的具体业务数据，为接口Json字符串
     */
    private String data;
    
    /**
     * 接口出错时返回的错误提示语
     */
    private String errorMessage;
   
    /**
     * Ignores its argument and returns a new result with code 0, whose data and errorMessage stay
     * null.
     */
    public static ApiResult parseRawData(String response_content){
        ApiResult result = new ApiResult();
        result.setCode(0);
        return result;
    }
    
    /**
     * 获取返回的业务Json原始数据
     */
    public String getData(){
        return data;
    }
    
    /**
     * 设置返回的业务Json原始数据
     * @param data 
     */
    public void setData(String  data){
        this.data = data;
    }
    
    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
