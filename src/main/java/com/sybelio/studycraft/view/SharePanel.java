/*
 * A LinearLayout of five share buttons that pass clicks to a ShareManager, along with the title
 * and content stored by setShareContent. The ShareManager is created only when the panel is built
 * with an Activity context, so the panel must be inflated inside an Activity before any button or
 * handleActivityResult is used. Call setShareContent before a button can be pressed. The host
 * Activity passes its onActivityResult arguments through handleActivityResult so the ShareManager
 * sees the results.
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
import com.sybelio.studycraft.event.ShareManager;

public class SharePanel extends LinearLayout implements View.OnClickListener{
    private TextView sinaWeiboView;
    private TextView weixinView;
    private TextView weixinCircleView;
    private TextView qqZoneView;
    private TextView copyClipboardView;

    /**
     * These default to empty strings, so a click that comes before setShareContent sends empty
     * text instead of null.
     */
    private String title = "";
    private String content = "";
    private String link = "";
    
    private ShareManager shareHelper;

    public SharePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            shareHelper = new ShareManager((Activity) context);
        }
    }

    public SharePanel(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        sinaWeiboView = (TextView)findViewById(R.id.share_sina_weibo);
        weixinView = (TextView)findViewById(R.id.share_winxin);
        weixinCircleView = (TextView)findViewById(R.id.share_winxin_circle);
        qqZoneView = (TextView)findViewById(R.id.share_qq_qzone);
        copyClipboardView = (TextView)findViewById(R.id.share_copy_clipbroad);
        
        sinaWeiboView.setOnClickListener(this);
        weixinView.setOnClickListener(this);
        weixinCircleView.setOnClickListener(this);
        qqZoneView.setOnClickListener(this);
        copyClipboardView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id. The QQ Zone, WeChat, WeChat Moments and Weibo buttons each pass
        // both title and content. The clipboard button hands only the content string to copyLink.
        // Ids that are not listed are ignored.
        switch (v.getId()) {
            case R.id.share_qq_qzone:
                shareHelper.shareToQzone(title, content);
                break;

            case R.id.share_winxin:
                shareHelper.shareToWeixin(title, content);
                break;

            case R.id.share_winxin_circle:
                shareHelper.shareToWeixinCircle(title, content);
                break;

            case R.id.share_sina_weibo:
                shareHelper.shareToSina(title, content);
                break;

            case R.id.share_copy_clipbroad:
                shareHelper.copyLink(content);
                break;
                
            default:
                break;
        }
    }
    
    public void setShareContent(String title, String content, String link) {
        this.title = title;
        this.content = content;
        this.link = link;
    }


    /**
     * The host Activity forwards its onActivityResult arguments here, and they are passed
     * unchanged to the ShareManager.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        shareHelper.handleActivityResult(requestCode, resultCode, data);
    }
}
