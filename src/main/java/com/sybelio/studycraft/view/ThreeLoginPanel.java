/*
 * A row of third-party login buttons for QQ, WeChat and Weibo. Each tap records a Umeng analytics
 * event and then asks a ShareHelper to log in with a numeric platform code. The mode only decides
 * which event name is logged: MODE_REGISTER picks the register_ events, and any other value picks
 * the login_ events. The ShareHelper and the stored context exist only when the panel is built
 * with an Activity context, and in that case the mode starts as MODE_LOGIN. The host Activity
 * passes its onActivityResult arguments through handleActivityResult.
 */
package com.sybelio.studycraft.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.event.ShareHelper;

public class ThreeLoginPanel extends LinearLayout implements View.OnClickListener{
    public static final int MODE_REGISTER = 1;
    public static final int MODE_LOGIN = 2;

    private TextView sinaView;
    private TextView weixinView;
    private TextView qqView;
    /**
     * Stays 0 when the context is not an Activity. 0 is neither constant, so the login_ events are
     * logged in that case.
     */
    private int loginMode = 0;
    private ShareHelper authHelper;
    private Context context;

    public ThreeLoginPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        if(context instanceof Activity){
        	this.context = context;
        	authHelper = new ShareHelper((Activity) context);
        	loginMode = MODE_LOGIN;
        }
    }


    public void setLoginMode(int mode){
    	loginMode = mode;
    }

    public ThreeLoginPanel(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        sinaView = (TextView)findViewById(R.id.login_sina);
        weixinView = (TextView)findViewById(R.id.login_winxin);
        qqView = (TextView)findViewById(R.id.login_qq);

        sinaView.setOnClickListener(this);
        weixinView.setOnClickListener(this);
        qqView.setOnClickListener(this);

        // This is checked once, at inflation, so the WeChat button stays hidden until the panel is
        // inflated again.
        if(!ShareHelper.isWeixinInstalled(getContext())){
        	weixinView.setVisibility(View.GONE);	
        }
        
    }

    @Override
    public void onClick(View v) {
        // The platform codes are QQ 0, Weibo 1 and WeChat 2. If the clicked id matches no case, -1
        // remains and is still passed to login.
        int platformType = -1;
        switch (v.getId()) {
            case R.id.login_qq:
                platformType = 0;

                // Only MODE_REGISTER selects the register event. MODE_LOGIN and the default 0 both
                // log "login_snsbtn_qq_type".
                if (loginMode == MODE_REGISTER) {
                	com.umeng.analytics.MobclickAgent.onEvent(context, "register_snsbtn_qq_type");// umeng事件统计
                }else {
                	com.umeng.analytics.MobclickAgent.onEvent(context, "login_snsbtn_qq_type");// umeng事件统计
                }
                
                break;

            case R.id.login_winxin:
                platformType = 2;

                if (loginMode == MODE_REGISTER) {
                	com.umeng.analytics.MobclickAgent.onEvent(context, "register_snsbtn_wx_type");// umeng事件统计
                }else {
                	com.umeng.analytics.MobclickAgent.onEvent(context, "login_snsbtn_wx_type");// umeng事件统计
                }
                
                break;

            case R.id.login_sina:
                platformType = 1;

                if (loginMode == MODE_REGISTER) {
                	com.umeng.analytics.MobclickAgent.onEvent(context, "register_snsbtn_weibo_type");// umeng事件统计
                }else {
                	com.umeng.analytics.MobclickAgent.onEvent(context, "login_snsbtn_weibo_type");// umeng事件统计
                }
                
                break;
        }
        // This runs after the analytics event for every click, whichever button was pressed.
        authHelper.login(platformType);
    }

	/**
	 * The host Activity must forward its onActivityResult arguments here so the ShareHelper can
	 * finish the login flow.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		authHelper.onActivityResult(requestCode, resultCode, data);
	}

}
