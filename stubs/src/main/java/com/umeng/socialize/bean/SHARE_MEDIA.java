// Stand-in for Umeng socialize's platform enum (thirdparty.md §5): the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QZONE, QQ, SINA
}
