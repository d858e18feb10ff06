// Stand-in for Umeng socialize's Sina Weibo SSO handler under its ProGuard name sso.j (thirdparty.md §5).
package com.umeng.socialize.sso;

public class j extends UMSsoHandler {
}
