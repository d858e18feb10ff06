// Stand-in for Umeng analytics' online-configuration listener (thirdparty.md §5).
package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject config);
}
