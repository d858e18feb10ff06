/*
 * Runs the app's main screen: a bottom bar of five tab views, each mapped by its view id to one
 * fragment held in tabFragments, with a single container in which fragments are added once and
 * then hidden or shown instead of replaced. Each fragment is tagged with its tab id as a string,
 * which lets restoreFragments find it again after the activity is recreated. The starting tab
 * comes from a fragment class in the launch intent, else from saved state, else the answer tab.
 * Homework links in incoming intents go through handleIntent, which parks the link in preferences
 * and sends the user to login when signed out, or switches to the answer tab and opens the
 * homework when signed in. Lifecycle callbacks forward to JPush, Umeng and SessionHelper.
 */
package com.sybelio.studycraft.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseFragmentActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.MyApplication;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.AdResponseData;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.NoParamsApiParameter;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.event.AdController;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.SessionHelper;
import com.sybelio.studycraft.event.SubmitHelper;
import com.sybelio.studycraft.fragment.ClassFragmemt;
import com.sybelio.studycraft.fragment.ErrorQuestionFragment;
import com.sybelio.studycraft.fragment.NewDiscoveryFragment;
import com.sybelio.studycraft.fragment.SelfStudyFragmentNew;
import com.sybelio.studycraft.fragment.UserFragment;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.NotificationTextView;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;
import com.sybelio.dialog.CustomAlertDialog;

import java.util.ArrayList;
import java.util.Set;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener{
    
    private TagLogger logger = new TagLogger("MainActivity");

    /**
     * Bundle key for selectedTabId; written in onSaveInstanceState and read by restoreFragments
     * only when the intent names no tab.
     */
    private final static String LAST_SELECT_FRAGMENT_TAG_KEY = "last_select_fragment_tag";

    /**
     * Extra holding a fragment Class; getFragmentTypeTab turns it into a tab view id, so callers
     * pick a tab by fragment type.
     */
    public static final String FRAGMENT_OPEN_TYPE_EXTRA = "fragment_open_type";
    
    /**
     * Tab view currently marked selected; setSelectedTab clears it when another tab is picked and
     * returns early when the same view is picked again.
     */
    private View selectedTabView = null;

    /**
     * View id of the selected tab, which is also the key into tabFragments and the tag given to a
     * fragment when it is added; 0 means no tab chosen yet.
     */
    private int selectedTabId = 0;

    private NotificationTextView selfStudyTab = null;

    private NotificationTextView schoolHouseTab = null;

    private NotificationTextView answerTab = null;

    private NotificationTextView communityTab = null;

    private NotificationTextView userTab = null;

    /**
     * Keyed by tab view id; after restoreFragments each of the five keys holds a non-null
     * fragment, reused for the activity's lifetime.
     */
    private SparseArray<Fragment> tabFragments = new SparseArray<Fragment>();

    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always show the toast.
     */
    private long lastBackPressTime = 0;

    /**
     * Fragment now visible in the container; switchFragment hides it before showing another, and
     * onBackPressed checks its type.
     */
    private Fragment currentFragment;

    private SessionHelper sessionHelper;

    /**
     * Reread from preferences on each tap of the selfstudy tab.
     */
    private boolean studyInfoSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.info("onCreate");
        Log.i("XXXXX","onCreate");
        setContentView(R.layout.main_activity);
        initUmeng();
        // The intent's choice goes first so restoreFragments falls back to saved state or the
        // default only when this gives 0.
        selectedTabId = getFragmentTypeTab(getIntent());
        restoreFragments(savedInstanceState);
        initTabs();
        // Does nothing when MyApplication has no user info.
        showAd();

        // Must exist before onResume, which calls start on it; it is paused only in onDestroy.
        sessionHelper = new SessionHelper(this);
        
        Intent intent =getIntent();
        // A null savedInstanceState means a fresh launch; skipping recreation keeps a rotation
        // from replaying the same homework link.
        if(intent!=null && savedInstanceState==null){
            Log.i("XXXXX","onCreate....");
            handleIntent(intent);
        }
        
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        logger.info("onNewIntent");
        Log.i("XXXXX","onNewIntent....");
        if(intent!=null)handleIntent(intent);
        
        // Tabs switch only when the new intent names a tab other than the current one; going
        // through onClick gives the same path as a tap, including the selfstudy preference check.
        int fragmentId = getFragmentTypeTab(intent);
        if (fragmentId != 0 && fragmentId != selectedTabId) {
            onClick(findViewById(fragmentId));
        }
    }
    
    private void restoreFragments(Bundle savedInstanceState) {
        // Tab precedence: the intent's tab (already in selectedTabId), then the saved id, then the
        // answer tab.
        if (selectedTabId == 0) {
            if (savedInstanceState != null) {
                selectedTabId = savedInstanceState.getInt(LAST_SELECT_FRAGMENT_TAG_KEY);
            } else {
                selectedTabId = R.id.main_activity_bottom_tab_answer;
            }
        }
        // After recreation the FragmentManager re-attaches fragments added earlier under these
        // tags, so they are looked up and reused rather than built again, which would stack
        // duplicate fragments in the container.
        tabFragments.put(R.id.main_activity_bottom_tab_school_house,
                getSupportFragmentManager().findFragmentByTag(R.id.main_activity_bottom_tab_school_house + ""));
        tabFragments.put(R.id.main_activity_bottom_tab_selfstudy,
                getSupportFragmentManager().findFragmentByTag(R.id.main_activity_bottom_tab_selfstudy + ""));
        tabFragments.put(R.id.main_activity_bottom_tab_community,
                getSupportFragmentManager().findFragmentByTag(R.id.main_activity_bottom_tab_community + ""));
        tabFragments.put(R.id.main_activity_bottom_tab_user,
                getSupportFragmentManager().findFragmentByTag(R.id.main_activity_bottom_tab_user + ""));
        tabFragments.put(R.id.main_activity_bottom_tab_answer,
                getSupportFragmentManager().findFragmentByTag(R.id.main_activity_bottom_tab_answer + ""));

        // Fills each key still null with a new fragment; this mapping is the reverse of the one in
        // getFragmentTypeTab and the two must stay in step, e.g. the school_house tab pairs with
        // SelfStudyFragmentNew in both.
        for (int i = 0; i < tabFragments.size(); i++) {
            if (tabFragments.valueAt(i) == null) {
                switch(tabFragments.keyAt(i)) {
                    case R.id.main_activity_bottom_tab_school_house:
                        tabFragments.setValueAt(i, new SelfStudyFragmentNew());
                        break;
                    case R.id.main_activity_bottom_tab_selfstudy:
                        tabFragments.setValueAt(i, new ErrorQuestionFragment());
                        break;
                    case R.id.main_activity_bottom_tab_community:
                        tabFragments.setValueAt(i, new NewDiscoveryFragment());
                        break;
                    case R.id.main_activity_bottom_tab_user:
                        tabFragments.setValueAt(i, new UserFragment());
                        break;
                    case R.id.main_activity_bottom_tab_answer:
                        tabFragments.setValueAt(i, new ClassFragmemt());
                        break;
                }
            }
        }

        currentFragment = tabFragments.get(selectedTabId);

        // On a fresh launch only the selected fragment is added; the rest are added by
        // switchFragment the first time their tab is picked.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_activity_fragment_container, currentFragment, selectedTabId + "")
                    .commitAllowingStateLoss();
        } else {
            // On recreation, show the selected fragment and hide each other one the manager
            // already holds; fragments newly created above are not added, so they are left alone.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < tabFragments.size(); i++) {
                if (tabFragments.keyAt(i) == selectedTabId) {
                    transaction.show(tabFragments.valueAt(i));
                } else {
                    if (tabFragments.valueAt(i).isAdded()) {
                        transaction.hide(tabFragments.valueAt(i));
                    }
                }
            }
            // commitAllowingStateLoss lets the transaction commit even after state has been saved,
            // accepting that the change may then be lost.
            transaction.commitAllowingStateLoss();
        }
        // Marks the selected tab view; the tab listeners are set later in initTabs.
        setSelectedTab(findViewById(selectedTabId));
    }

    /**
     * Turns off Umeng debug output, requests online config, and hands config changes to
     * MainUpdateListener.
     */
    private void initUmeng() {
        com.umeng.analytics.MobclickAgent.setDebugMode(false);
        com.umeng.analytics.MobclickAgent.updateOnlineConfig(this);
        com.umeng.analytics.MobclickAgent.setOnlineConfigureListener(new MainUpdateListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Drops the event codes registered in initTabs; the null checks cover an onCreate that
        // stopped before initTabs ran.
        if(selfStudyTab!=null) selfStudyTab.unregisterAll();
        if(schoolHouseTab!=null) schoolHouseTab.unregisterAll();
        if(communityTab!=null) communityTab.unregisterAll();
        if(answerTab!=null)  answerTab.unregisterAll();
        if(userTab!=null)  userTab.unregisterAll();
        // Pairs with sessionHelper.start in onResume.
        sessionHelper.pause();
    }

    @Override
    public void onBackPressed() {
        // 课堂页面设置监听，不执行返回键功能
        if (currentFragment instanceof SelfStudyFragmentNew && ((SelfStudyFragmentNew) currentFragment).canLoadMore()) {
            // Back is swallowed while the current fragment is SelfStudyFragmentNew and its
            // canLoadMore() returns true.
            return;
        }

        // Double-press exit: a press more than 2000 ms after the last toast shows the toast and
        // restarts the window, a press within it exits. Example: toast at 10000 ms, a press at
        // 11500 (gap 1500) exits, while a press at 12500 (gap 2500) only shows the toast again; a
        // gap of exactly 2000 exits.
        if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
            ToastUtil.showShortToast("再点一次退出程序！").show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Called on the UI thread, so runOnUiThread runs ShopInitTask at once, before
            // super.onBackPressed finishes the activity.
            runOnUiThread(new ShopInitTask(this));
            super.onBackPressed();
        }
    }

    /**
     * Returns the tab view id for the fragment class in FRAGMENT_OPEN_TYPE_EXTRA, or 0 for a null
     * intent, a missing extra or any other class.
     */
    private int getFragmentTypeTab(Intent intent) {
        if (intent != null) {
            Class<?> clazz = (Class<?>) intent.getSerializableExtra(FRAGMENT_OPEN_TYPE_EXTRA);
            if (clazz != null) {
                if (clazz.equals(ErrorQuestionFragment.class)) {
                    return R.id.main_activity_bottom_tab_selfstudy;
                } else if (clazz.equals(SelfStudyFragmentNew.class)) {
                    return R.id.main_activity_bottom_tab_school_house;
                } else if (clazz.equals(NewDiscoveryFragment.class)) {
                    return R.id.main_activity_bottom_tab_community;
                } else if (clazz.equals(UserFragment.class)) {
                    return R.id.main_activity_bottom_tab_user;
                } else if (clazz.equals(ClassFragmemt.class)) {
                    return R.id.main_activity_bottom_tab_answer;
                }
            }
        }
        return 0;
    }

    /**
     * A null fragment is ignored. Picking a different fragment hides the current one and shows the
     * target, adding it first under tag selectedTabId if the manager lacks it, so callers must set
     * selectedTabId before calling or restoreFragments will not find it by tag later.
     */
    private void switchFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            boolean shouldScrollToTop = false;
            if (currentFragment != fragment) {
                if (fragment.isAdded()) {
                    transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
                } else {
                    transaction.hide(currentFragment).add(R.id.main_activity_fragment_container, fragment, selectedTabId + "")
                            .show(fragment).commitAllowingStateLoss();
                }
                currentFragment = fragment;
            } else {
                // Picking the fragment already shown does not switch; instead, if it implements
                // PullRefreshListener, it gets onRefreshAction(1, 1).
                shouldScrollToTop = true;
            }
            if (shouldScrollToTop && currentFragment instanceof PullRefreshListener) {
                ((PullRefreshListener) currentFragment).onRefreshAction(1, 1);
            }
        }
    }

    /**
     * Null views are ignored; selecting the view already selected returns without touching state.
     */
    private void setSelectedTab(View view) {
        if (view != null) {
            if (selectedTabView != null) {
                if (selectedTabView == view) {
                    return;
                }
                selectedTabView.setSelected(false);
            }
            view.setSelected(true);
            selectedTabView = view;
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // A tap on the selfstudy tab is blocked until the "study_info_is_seting" preference is
            // true; until then it opens StudyInfoActivity and the tab stays as it was.
            if (v.getId() == R.id.main_activity_bottom_tab_selfstudy) {
                studyInfoSet = PreferenceUtils.getBoolean("shared_preferences_set", "study_info_is_seting", false);
                if (!studyInfoSet) {
                    Intent intent = new Intent(this, StudyInfoActivity.class);
                    startActivity(intent);
                    return;
                }
            }
            // Selection, id and fragment are updated in this order so switchFragment tags a newly
            // added fragment with the new id.
            setSelectedTab(v);
            selectedTabId = v.getId();
            switchFragment(tabFragments.get(selectedTabId));
        }
    }

    /**
     * Each tab gets this activity as click listener, a normal and a hot drawable, and the event
     * codes it should react to; onDestroy unregisters them all. selfStudyTab registers no codes.
     */
    private void initTabs() {
        // 各标签注册需要提示的消息码
        selfStudyTab = (NotificationTextView) findViewById(R.id.main_activity_bottom_tab_selfstudy);
        selfStudyTab.setOnClickListener(this);
        selfStudyTab.setNormalDrawables(R.drawable.button_main_activity_house, R.drawable.button_main_activity_house_hot);

        schoolHouseTab = (NotificationTextView) findViewById(R.id.main_activity_bottom_tab_school_house);
        schoolHouseTab.setOnClickListener(this);
        schoolHouseTab.setNormalDrawables(R.drawable.button_main_activity_selfstudy,
                R.drawable.button_main_activity_selfstudy_hot);
        schoolHouseTab.register(EventCodes.SELFSTUDY_NEW_TOPIC_NOTICE);
        
        
        answerTab = (NotificationTextView) findViewById(R.id.main_activity_bottom_tab_answer);
        answerTab.setOnClickListener(this);
        answerTab.setNormalDrawables(R.drawable.button_main_activity_answer,
                R.drawable.button_main_activity_answer_hot);
        answerTab.register(EventCodes.CLASS_SPACE_TOPIC_NOTICE_RECEIVED);
        answerTab.register(EventCodes.CLASS_SPACE_REPLY_NOTICE_RECEIVED);
        answerTab.register(EventCodes.CLASS_HOMEWORK_NOTICE_RECEIVED);
        answerTab.setVisibility(View.VISIBLE);


        communityTab = (NotificationTextView) findViewById(R.id.main_activity_bottom_tab_community);
        communityTab.setOnClickListener(this);
        communityTab.setNormalDrawables(R.drawable.button_main_activity_community,
                R.drawable.button_main_activity_community_hot);
        communityTab.register(EventCodes.COMMUNITY_TOPIC_NOTICE_RECEIVED);
        communityTab.register(EventCodes.COMMUNITY_REPLY_NOTICE_RECEIVED);
        communityTab.register(EventCodes.FAQ_ASKER_NOTICE_RECEIVED);

        communityTab.register(EventCodes.FAQ_RESOLVED_NOTICE_RECEIVED);
        communityTab.register(EventCodes.FAQ_ANSWERER_NOTICE_RECEIVED);


        userTab = (NotificationTextView) findViewById(R.id.main_activity_bottom_tab_user);
        userTab.setOnClickListener(this);
        userTab.setNormalDrawables(R.drawable.button_main_activity_user,
                R.drawable.button_main_activity_user_hot);

        userTab.register(EventCodes.SYSTEM_NOTICE_RECEIVED);
        // Registered by literal value next to the named EventCodes constants.
        userTab.register(2016);
        userTab.register(EventCodes.TASK_BOX_NOTICE);
        userTab.register(EventCodes.PRIVATE_CHAT_MESSAGE_RECEIVED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        TagLogger.debug("MainActivity", "requestCode = " + requestCode);
        TagLogger.debug("MainActivity", "resultCode = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 108 triggers a refresh; other results are just logged and passed to
        // super.
        if (requestCode == 108) {
            TagLogger.debug("MainActivity", "onActivityResult evaluate ");
            // 评价返回刷新界面
            refreshAfterEvaluate();
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so restoreFragments can bring back the same tab when the activity is recreated
        // without an intent naming one.
        outState.putInt(LAST_SELECT_FRAGMENT_TAG_KEY, selectedTabId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush and Umeng each get a resume here and a matching pause in onPause.
        JPushInterface.onResume(this);
        com.umeng.analytics.MobclickAgent.onResume(this);
        // start runs on every resume, while pause runs once in onDestroy.
        sessionHelper.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
    
    private void showAd() {
        if (MyApplication.getInstance().getUserInfo() == null) {
            return;
        }

        AdResponseData.AdInfo adInfoItem = MyApplication.getInstance().getUserInfo().getAd();

        boolean isAdRead = PreferenceUtils.getBoolean("shared_preferences_set", "ad_is_read", false);

        // The ad is skipped only when both the server's read flag and the local "ad_is_read"
        // preference are true; e.g. read false with local true still loads it. The local flag is
        // set to false before loading.
        if (adInfoItem != null && (!adInfoItem.read || !isAdRead)) {
            PreferenceUtils.putBoolean("shared_preferences_set", "ad_is_read", false);
            AdController adController = new AdController(adInfoItem,getActivityManager());
            adController.load();
        }

    }


    /**
     * Sends a parameterless request whose reply is handled by MainSendCallback.
     */
    private void refreshAfterEvaluate() {
        // 评价返回刷新界面
        ApiRequestHelper.sendRequest(new NoParamsApiParameter(), new MainSendCallback(MainActivity.this));
    }
    
    /**
     * Signed out: opens LoginActivity, finishes this activity and, for a "homework" or
     * "homework_sub" link, saves its URI and type to preferences. Signed in: a saved link is
     * opened first and cleared, ending the call; otherwise a homework link in this intent selects
     * the answer tab and opens it.
     */
    private void handleIntent(Intent intent){
        logger.info("openHomework");
        Log.i("XXXXX","openHomework");
        
        if(!MyApplication.getInstance().isLogin()){//未登录，记录作业参数，棒登录跳转主页面后，打开作业页面
            startActivity(new Intent(this,LoginActivity.class));
            finish();
            // Saving the link here lets the next signed-in handleIntent call open it; the page
            // type is read from the intent by ParamSigner.
            if(ParamSigner.getPageType(intent).equals("homework")){
                PreferenceUtils.putString("shared_preferences_set", "shared_preferences_app_pager_url", intent.getData().toString());
                PreferenceUtils.putString("shared_preferences_set", "shared_preferences_app_pager_type", "homework");
            }
            else if(ParamSigner.getPageType(intent).equals("homework_sub")){
                PreferenceUtils.putString("shared_preferences_set", "shared_preferences_app_pager_url", intent.getData().toString());
                PreferenceUtils.putString("shared_preferences_set", "shared_preferences_app_pager_type", "homework_sub");
            }
        }else{//已登录，本地有作业参数，打开作业页面
            // A stored link takes priority: once it is opened the method returns, so this intent's
            // own link is not opened in the same call.
            String isAppPager = PreferenceUtils.getString("shared_preferences_set", "shared_preferences_app_pager_type", "");            
            if(isAppPager.equals("homework")){
                String uri_string = PreferenceUtils.getString("shared_preferences_set", "shared_preferences_app_pager_url", "");
                if(!StringUtils.isEmpty(uri_string)){
                    openHomeworkUri(Uri.parse(uri_string),"homework");
                    // Both keys are cleared once the stored link is opened so it is used only
                    // once.
                    PreferenceUtils.putString("shared_preferences_set", "shared_preferences_app_pager_url", "");
                    PreferenceUtils.putString("shared_preferences_set", "shared_preferences_app_pager_type", "");
                    return;
                }
            }
            else if(isAppPager.equals("homework_sub")){
                String uri_string = PreferenceUtils.getString("shared_preferences_set", "shared_preferences_app_pager_url", "");
                if(!StringUtils.isEmpty(uri_string)){
                    openHomeworkUri(Uri.parse(uri_string),"homework_sub");
                    PreferenceUtils.putString("shared_preferences_set", "shared_preferences_app_pager_url", "");
                    PreferenceUtils.putString("shared_preferences_set", "shared_preferences_app_pager_type", "");
                    return;
                }
            }
            // The answer tab is selected and its fragment switched in before the homework page
            // opens; selectedTabId is set before switchFragment so a newly added fragment gets the
            // right tag.
            if(ParamSigner.getPageType(intent).equals("homework")){
                setSelectedTab(findViewById(R.id.main_activity_bottom_tab_answer));
                selectedTabId = R.id.main_activity_bottom_tab_answer;
                switchFragment(tabFragments.get(R.id.main_activity_bottom_tab_answer));
                openHomeworkUri(intent.getData(),"homework");
            }
            else if(ParamSigner.getPageType(intent).equals("homework_sub")){
                setSelectedTab(findViewById(R.id.main_activity_bottom_tab_answer));
                selectedTabId = R.id.main_activity_bottom_tab_answer;
                switchFragment(tabFragments.get(R.id.main_activity_bottom_tab_answer));
                openHomeworkUri(intent.getData(),"homework_sub");
            }
        }
    }
    
    /**
     * A null uri does nothing. The link's query keys and values are what the server needs to find
     * the homework; the "ptype" value is passed as typeName.
     */
    private void openHomeworkUri(Uri uri,String app_name){
        if (uri != null) {
            // Every query key goes into listIds and its first value into questionList at the same
            // index, "ptype" included. Example: "?a=1&ptype=2" gives listIds [a, ptype],
            // questionList [1, 2] and teacher_id "2".
            Set<String> keys = uri.getQueryParameterNames();
            if (keys != null) {
                String teacher_id = uri.getQueryParameter("ptype");
                ArrayList<String> questionList = new ArrayList<String>();
                ArrayList<String> listIds = new ArrayList<String>();
                for (String key : keys) {
                    listIds.add(key);
                    questionList.add(uri.getQueryParameter(key));
                }
                openHomeworkPage(app_name, listIds, questionList, teacher_id);
            }
        }
    }
    
    /**
     * "homework_sub" sets isTeacherPager; the key and value lists reach
     * SubmitHelper.submitMultiChoice as clazzList and courseList, and MainItemClickListener
     * receives the same page type and typeName.
     */
    private void openHomeworkPage(String requestAndJump, ArrayList<String> clazzList, ArrayList<String> courseList,String typeName) {
        boolean isTeacherPager = requestAndJump.equals("homework_sub");
        SubmitHelper.submitMultiChoice(this, requestAndJump, clazzList, courseList, isTeacherPager,
                new MainItemClickListener(this, requestAndJump,typeName));
    }
    
    /**
     * Holds the dialog built by the last showJoinClassDialog call.
     */
    CustomAlertDialog joinClassDialog;

    /**
     * Builds a single-button dialog with an empty title and this message, wired to
     * MainDismissDialogCallback and MainDismissDialogCallbackAlt, then sets the button label
     * before showing it.
     */
    final void showJoinClassDialog() {
        String rbtnText = "知道了";
        joinClassDialog = DialogFactory.showSingleButtonDialog(this, "",
                "啊哦，加入班级才能查看作业搜索班号或老师编号加入班级吧~", new MainDismissDialogCallback(this), new MainDismissDialogCallbackAlt(this),
                false);
        joinClassDialog.setRightButtonText(rbtnText);
        joinClassDialog.show();
    }


    

}
