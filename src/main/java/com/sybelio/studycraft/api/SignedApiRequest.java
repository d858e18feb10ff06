/*
 * Sends API calls whose parameters come from a ParamsProvider and are stamped and signed before
 * they go out. The constructors pick a response parser and hook a RequestCallbackAdapter on this
 * object into the base request. send keeps the provider so getRequest can return it later,
 * getBaseUri maps the request type to a path on the API host, and buildParams adds device fields,
 * a timestamp and a sig to the provider's map.
 */
package com.sybelio.studycraft.api;

import android.net.Uri;

import com.sybelio.log.TagLogger;
import com.sybelio.network.ApiHelper;
import com.sybelio.net.callback.BaseRequest;
import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamMap.ParamValue;
import com.sybelio.net.callback.ParamsProvider;
import com.sybelio.net.callback.ResultListener;
import com.sybelio.studycraft.AppConfig;
import com.sybelio.studycraft.MyApplication;
import com.sybelio.util.AppContext;
import com.sybelio.util.StringUtils;

public class SignedApiRequest<P extends ParamsProvider, R extends ApiResult> extends BaseRequest<P, R> {

    TagLogger logger = new TagLogger("YQZYApiRequest");
    
    private P request = null;

    protected ApiCallback apiCallback = null;

    private ResultListener resultListener = new RequestCallbackAdapter(this);

    protected ApiRequestType requestType;
    
   
    public SignedApiRequest(ApiRequestType requestType, ApiResponseParser<R> parser, ApiCallback callback) {
        super(null, null);
        // Field initializers run only after super(null, null) returns, so resultListener is
        // already set when it is passed here; a null parser is replaced with one built from the
        // request type.
        super.configure(null == parser ? new ApiResponseParser(requestType) : parser, resultListener);
        
        //设置网络请求的回调和错误回调
        this.apiCallback = callback;
        
        //设置请求的 requestType
        if (null == requestType) throw new NullPointerException("Smblog Api request type is null");
        this.requestType = requestType;
    }

    public SignedApiRequest(ApiRequestType requestType, ApiCallback callback) {
        // Without an explicit parser, the registry's parser for this type is used.
        this(requestType, RequestParserRegistry.getParserByType(requestType), callback);
    }
    
    public SignedApiRequest(ApiRequestType requestType) {
        // Resolves to the two-argument constructor with a null callback, so the parser also comes
        // from the registry.
        this(requestType, null);
    }

    @Override
    public void send(P request) {
        this.request = request;
        
        send(request, true);
    }
    
    @Override
    protected String getSessionToken() {
       return ApiHelper.getSessionToken(AppConfig.BASE_URL);
       
    }

    @Override
    protected Uri getBaseUri() {
        return buildUri("http", AppConfig.API_HOST_PORT, ApiRequestType.getPath(requestType)).buildUpon().build();
    }
    
    @Override
    protected ParamMap buildParams(P request) {
        ParamMap params = request.getParams();
        
        // 产品渠道名称
        String channel = StringUtils.getMetaData(AppContext.getContext(), "UMENG_CHANNEL");
        // imei 编号
        String imei = MyApplication.getInstance().getHelper().getImei();
        imei = StringUtils.isEmpty(imei) ? "default" : imei;
        params.put("imei", new ParamValue(imei, true));

        int screenWidth = MyApplication.getInstance().getHelper().getScreenWidth();
        int screenHeight = MyApplication.getInstance().getHelper().getScreenHeight();
        
        params.put("screen_width", new ParamValue("" + screenWidth, true));
        params.put("screen_height", new ParamValue("" + screenHeight, true));
        channel = StringUtils.isEmpty(channel) ? "normal" : channel;
        params.put("channel", new ParamValue(channel, true));
        
        // 时间戳
        params.put("t", new ParamValue("" + System.currentTimeMillis(), true));
        
        // 签名
        String sig = "";
        // The sig covers every entry in the map at this point, in keySet order, as key=value&
        // pairs followed by API_KEY and then hashed; a map holding only a=1 and b=2 would give
        // "a=1&b=2&" plus the key before hashing.
        for (String key : params.keySet()) {
            sig += (key + "=" + params.get(key).value + "&");
        }
        sig += AppConfig.API_KEY;
        sig = StringUtils.hash(sig);
        params.put("sig", new ParamValue(sig, true));
        
        // sys and ver are put after the hash, so they are sent but not covered by sig.
        params.put("sys", new ParamValue("android", true));
        params.put("ver", new ParamValue(StringUtils.getVersionName(AppContext.getContext()), true));
        
        return params;
    }
    
    public P getRequest(){
        return this.request;
    }
}
