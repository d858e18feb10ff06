// Stand-in for Umeng's online-configuration listener under its ProGuard name com.umeng.a.a.a_2
// (thirdparty.md §5).
package com.umeng.a.a;

import org.json.JSONObject;

public interface a_2 {
    void a(JSONObject config);
}
