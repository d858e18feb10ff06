// Stand-in for Umeng socialize's WeChat callback screen (thirdparty.md §5): WeChat never calls back
// here, so it is a plain activity that closes itself.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
