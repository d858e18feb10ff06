// Stand-in for the WeChat SDK's API handle (com.tencent.mm.sdk.openapi.IWXAPI, thirdparty.md §6).
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean isWXAppInstalled();
}
