/*
 * Subclasses WXCallbackActivity without adding anything, so all behaviour is inherited.
 */
package com.sybelio.studycraft.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
