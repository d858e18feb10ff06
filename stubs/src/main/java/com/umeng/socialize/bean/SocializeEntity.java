// Stand-in for Umeng socialize's share entity, only handed to listeners (thirdparty.md §5).
package com.umeng.socialize.bean;

public class SocializeEntity {
}
