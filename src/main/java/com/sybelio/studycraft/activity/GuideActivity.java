/*
 * Shows a swipeable guide of four full-screen images, a row of page dots below it, and two buttons
 * that leave the guide for login or phone registration. onCreate fills the image list, then
 * nextRequestCode inflates one page per image and wires the pager and buttons. Only after that
 * does initDots create one dot per page, because it sizes its array from pageViews. When the pager
 * reports a selected page, updateDots moves the disabled state from the old dot to the new one.
 * currentPage records which dot is disabled, so the disabled dot marks the page on screen.
 */
package com.sybelio.studycraft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.register.RegisterPhoneActivity;
import com.sybelio.studycraft.adapter.GuidViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导欢迎页面
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    private ViewPager pager;

    private LinearLayout dotGroup;

    /**
     * Index of the dot that is currently disabled. updateDots keeps it in step with the pager.
     */
    private int currentPage = 0;

    private GuidViewPagerAdapter adapter;

    private List<View> pageViews;

    /**
     * Scratch reference for the dot being built in initDots; after the loop it points at the last
     * dot.
     */
    private ImageView dotView;
    private ImageView[] dots;

    private Button loginButton, registerButton;

    /**
     * Drawable ids in page order; their count decides how many pages and dots exist.
     */
    private List<Integer> guideImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);
        guideImages = new ArrayList<Integer>();
        guideImages.add(R.drawable.guide_one);
        guideImages.add(R.drawable.guide_two);
        guideImages.add(R.drawable.guide_three);
        guideImages.add(R.drawable.guide_four);
        // Must run before initDots, which reads pageViews.size() to size the dot array.
        nextRequestCode();
        initDots();
    }

    private void nextRequestCode() {
        pageViews = new ArrayList<View>();
        for (int i = 0; i < guideImages.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.guide_bg_view, null, false);
            ImageView imgGuid = (ImageView) view.findViewById(R.id.guide_bg_img);
            imgGuid.setBackgroundResource(guideImages.get(i));
            pageViews.add(view);
        }
        adapter = new GuidViewPagerAdapter(pageViews, this);
        pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(adapter);
        // Routes page selections to onPageSelected, which is what keeps the dots in step.
        pager.setOnPageChangeListener(this);

        loginButton = (Button) findViewById(R.id.guid_login_btn);
        registerButton = (Button) findViewById(R.id.guid_register_btn);
        loginButton.setOnClickListener(GuideActivity.this);
        registerButton.setOnClickListener(GuideActivity.this);

    }

    /**
     * 创建底部引导点
     */
    private void initDots() {
        dotGroup = (LinearLayout) findViewById(R.id.dot_group);
        dots = new ImageView[pageViews.size()];
        for (int i = 0; i < pageViews.size(); i++) {
            dotView = new ImageView(this);
            // The sizes are raw pixels, not dp: 20x20 dots with 20px left and right margins. Their
            // physical size therefore changes with screen density.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, 20);
            lp.setMargins(20, 0, 20, 0);
            dotView.setLayoutParams(lp);
            dotView.setBackgroundResource(R.drawable.guide_dot);
            dotGroup.addView(dotView);
            dots[i] = dotView;
            dots[i].setEnabled(true);
        }
        currentPage = 0;
        // Every dot starts enabled, and disabling dot 0 marks the first page as current. This
        // relies on at least one page existing, and guideImages always holds four here.
        dots[currentPage].setEnabled(false);
    }

    private void updateDots(int position) {
        // Ignores positions outside 0..pages-1 and reselection of the current page. For example,
        // moving from page 0 to page 2 disables dot 2, re-enables dot 0 and sets currentPage to 2.
        if (position < 0 || position > pageViews.size() - 1 || currentPage == position) {
            return;
        }
        dots[position].setEnabled(false);
        dots[currentPage].setEnabled(true);
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        updateDots(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guid_login_btn:
                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                // Finishing the guide means Back from the login screen does not return here.
                this.finish();
                break;
            case R.id.guid_register_btn:
                startActivity(new Intent(GuideActivity.this, RegisterPhoneActivity.class));
                this.finish();
                break;

            default:
                break;
        }
    }

    /**
     * Because super is not called, the framework's own saving of view state is skipped as well.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Instance state is deliberately not saved.
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics and push SDK session calls are paired with the matching calls in onPause.
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

}
