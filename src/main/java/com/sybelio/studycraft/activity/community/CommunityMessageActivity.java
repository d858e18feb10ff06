package com.sybelio.studycraft.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseFragmentActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.EventNotificationManager;
import com.sybelio.studycraft.event.StateToggle;
import com.sybelio.studycraft.fragment.CommunityMessageFragment;
import com.sybelio.studycraft.view.CommonHeaderView;

import java.lang.reflect.Field;

public class CommunityMessageActivity extends BaseFragmentActivity implements View.OnClickListener, StateToggle, EventCenter.EventSubscriber {
    private TagLogger log = new TagLogger("CommunityMessageActivity");

    public static final String KEY_SELECT_LEFT_TAG = "is_select_left_tag";
    RelativeLayout leftTab;

    RelativeLayout rightTab;
    CommonHeaderView headerView;
    private ImageView leftPoint;
    private ImageView rightPoint;
    ViewPager viewPager = null;
    private CommunityMessagePagerAdapter pagerAdapter = null;
    private View selectedTab = null;
    private boolean leftSelected = true;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log.info("onCreate");
        setContentView(R.layout.community_message_activity);
        initViews(savedInstanceState);
        EventCenter.subscribe(EventCodes.COMMUNITY_MESSAGE_UNREAD_STATE_UPDATED, this);
    }

    private void initViews(final Bundle savedInstanceState) {
        viewPager = (ViewPager) findViewById(R.id.community_message_view_pager);
        leftTab = (RelativeLayout) findViewById(R.id.community_message_tab_left);
        rightTab = (RelativeLayout) findViewById(R.id.community_message_tab_right);
        leftPoint = (ImageView) findViewById(R.id.point_left);
        rightPoint = (ImageView) findViewById(R.id.point_right);
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
        pagerAdapter = new CommunityMessagePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        headerView = (CommonHeaderView) findViewById(R.id.community_message_header);
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.VISIBLE);
        headerView.setCenterTitle("");
        headerView.setRightIcon(0);
        headerView.setLeftText(this.getResources().getString(R.string.normal_back));
        headerView.setOnHeaderClickListener(new CommunityMessageHeaderListener(this));

        viewPager.setOnPageChangeListener(new CommunityMessagePageChangeListener(this));
        if (savedInstanceState != null) {
            leftSelected = savedInstanceState.getBoolean(KEY_SELECT_LEFT_TAG);
        }

        Intent intent = getIntent();
        if (intent != null) {
            leftSelected = intent.getBooleanExtra(KEY_SELECT_LEFT_TAG , true);
        }
        selectTab(leftSelected ? leftTab : rightTab);
        viewPager.setCurrentItem(leftSelected ? 0 : 1);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        log.info("onSaveInstanceState");
        outState.putBoolean(KEY_SELECT_LEFT_TAG, leftSelected);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.community_message_tab_left:
                    leftSelected = true;
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.community_message_tab_right:
                    leftSelected = false;
                    viewPager.setCurrentItem(1);
                    break;
                default:
                    break;
            }
        }
    }

    void selectTab(View selectTab) {
        if (selectTab != null) {
            if (selectedTab != null) {
                if (selectedTab == selectTab) {
                    return;
                } else {
                    selectedTab.setSelected(false);
                }
            }
            selectTab.setSelected(true);
            selectedTab = selectTab;
        }
    }

    @Override
    public void onStart() {
        log.debug("onStart");
        super.onStart();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventCenter.unsubscribe(EventCodes.COMMUNITY_MESSAGE_UNREAD_STATE_UPDATED, this);
        EventNotificationManager.postEvent(new EventNotificationManager.Event(EventCodes.COMMUNITY_TOPIC_NOTICE_RECEIVED, EventNotificationManager.EventAction.Null));
        EventNotificationManager.postEvent(new EventNotificationManager.Event(EventCodes.COMMUNITY_REPLY_NOTICE_RECEIVED, EventNotificationManager.EventAction.Null));
        EventNotificationManager.postEvent(new EventNotificationManager.Event(EventCodes.FAQ_ASKER_NOTICE_RECEIVED, EventNotificationManager.EventAction.Null));
        EventNotificationManager.postEvent(new EventNotificationManager.Event(EventCodes.FAQ_RESOLVED_NOTICE_RECEIVED, EventNotificationManager.EventAction.Null));
        EventNotificationManager.postEvent(new EventNotificationManager.Event(EventCodes.FAQ_ANSWERER_NOTICE_RECEIVED, EventNotificationManager.EventAction.Null));
    }

    @Override
    public void onEvent(EventCenter.Event event) {
        if (event.code == EventCodes.COMMUNITY_MESSAGE_UNREAD_STATE_UPDATED) {
            if (event.data != null && event.data instanceof CommunityMessageFragment.UnreadState) {
                CommunityMessageFragment.UnreadState data = (CommunityMessageFragment.UnreadState) event.data;
                if (data.getTypeIndex() == viewPager.getCurrentItem()) {
                    headerView.setRightText(data.isUnread()?"全部已读":"");
                }
            }
        }
    }

    class CommunityMessagePagerAdapter extends FragmentStatePagerAdapter {
        public CommunityMessagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            log.debug("getItem position = " + position);
            Bundle bundle = new Bundle();
            bundle.putInt("type_index", position);
            Fragment fragment = new CommunityMessageFragment();
            ((CommunityMessageFragment) fragment).setUnreadCallback(CommunityMessageActivity.this);
            fragment.setArguments(bundle);
            return fragment;
        }

        public String getTag(int position) {
            log.debug("instantiateItem getTag = " + position);
            return "" + position;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            log.debug("instantiateItem position = " + position);
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment != null && fragment instanceof CommunityMessageFragment) {
                ((CommunityMessageFragment) fragment).setUnreadCallback(CommunityMessageActivity.this);
            }
            try {
                Class superclass = fragment.getClass().getSuperclass();
                //取得父类中保存 Fragment 状态的字段
                Field field = superclass.getDeclaredField("mSavedFragmentState");
                if (field != null) {
                    //设置字段是可以访问的
                    field.setAccessible(true);
                    Bundle o = (Bundle) field.get(fragment);
                    if (o != null) {
                        o.setClassLoader(fragment.getClass().getClassLoader());
                    }
                    //重新设置字段不可被访问
                    field.setAccessible(false);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public int getItemPosition(Object object) {
            return FragmentStatePagerAdapter.POSITION_NONE;
        }
    }

    @Override
    public void setActive(boolean active) {
        log.info("changeLeftStatus " + active);
        leftPoint.setVisibility(active?View.VISIBLE:View.GONE);
    }

    @Override
    public void setLocked(boolean locked) {
        headerView.setRightText(locked?"":"");
    }

    @Override
    public void setVisible(boolean visible) {
        log.info("changeRightStatus  " + visible);
        rightPoint.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
		// jpush
		JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // jpush
        JPushInterface.onPause(this);
    }

}
