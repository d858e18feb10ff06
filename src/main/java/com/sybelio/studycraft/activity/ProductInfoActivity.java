/*
 * Shows an about screen with the app's version name and a contact entry. onCreate builds the
 * header and views first, then nextRequestCode reads the version from the package manager into
 * versionView. Tapping the contact item opens SoloRuleActivity, with a title and CONTACT_URL as
 * extras.
 */
package com.sybelio.studycraft.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.personpk.SoloRuleActivity;
import com.sybelio.studycraft.view.CommonHeaderView;

public class ProductInfoActivity extends BaseActivity implements View.OnClickListener {

    /** 联系我们跳转的Url */
    public static final String CONTACT_URL = "http://www.campus-app.example/help/contact";

    /** 标题栏 */
    private CommonHeaderView headerView;
    
    private TextView versionView = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_info_view);
        initViews();
        // Must follow initViews, since it writes into versionView.
        nextRequestCode();
    }
    
    @Override
	protected void onResume(){
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}
    
    @Override
    protected void onPause() {
    	super.onPause();
    	com.umeng.analytics.MobclickAgent.onPause(this);
    	JPushInterface.onPause(this);
    }

    /**
     * 控件初始化
     */
    private void initViews() {
        // 标题栏
        headerView = (CommonHeaderView) findViewById(R.id.user_more_header_title);
        headerView.setLeftText(getResources().getString(R.string.normal_back));
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.INVISIBLE);
        headerView.setCenterTitle("关于青苗课堂");
        headerView.setOnHeaderClickListener(new ProductInfoHeaderListener(this));
        
        //显示当前版本号
        versionView = (TextView) findViewById(R.id.product_current_version);
        
        findViewById(R.id.product_qq_group).setOnClickListener(this);
    }

    /**
     * 处理所有按钮点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.product_qq_group:
            // SoloRuleActivity receives the page title and address through the url_title and url
            // extras.
            Intent intent = new Intent(this, SoloRuleActivity.class);
            intent.putExtra("url_title", "联系我们");
            intent.putExtra("url", CONTACT_URL);
            startActivity(intent);
            break;
        default:
            break;
        }
    }
    
    public void nextRequestCode(){
		try {
			// Reads this app's own package info; on any exception the stack trace is printed and
			// the version text keeps its layout value.
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			String versionName = pi.versionName;
			versionView.setText(versionName);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
    
    /**
     * Left empty without calling super, so no view state is saved for recreation.
     */
    @Override
	protected void onSaveInstanceState(Bundle outState) {

	}
}
