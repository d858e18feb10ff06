/*
 * Shows the word cards of one homework, whose id comes from the launching intent, in a
 * pull-to-refresh list, and opens the practice or test screen for that homework. onCreate builds
 * the header and list and starts a mode-2 load. Results come back through onSuccess or onFailure,
 * and any mode-2 result, success or failure, then starts a mode-1 load. onRefreshAction stores
 * loadType and loadMode, and the result handlers read them to choose their path. Test-finished and
 * train-closed events are subscribed in onCreate and dropped in onDestroy; a finished test reloads
 * the list.
 */
package com.sybelio.studycraft.activity.classes;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sybelio.activity.BaseActivity;
import com.sybelio.dialog.CustomAlertDialog;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.WordCardAdapter;
import com.sybelio.studycraft.api.HomeworkIdApiParameter;
import com.sybelio.studycraft.api.WordListResponseData;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.PronSettingPopup;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

public class WordCardListActivity extends BaseActivity implements View.OnClickListener, EventCenter.EventSubscriber, DataCallback, PullRefreshListener {
    
    /**
     * The same extra key string is used when starting the practice and test screens, and
     * WordTestActivity declares an identical constant.
     */
    public static final String HOMEWORK_ID_KEY = "key_homework_id";
    private String homeworkId = "";
    CommonHeaderView header = null;
    private PullToRefrushFrameLayout pullLayout = null;
    /**
     * Last mode passed to onRefreshAction: 2 for the first load, 1 for forced refreshes and
     * load-more.
     */
    private int loadMode = 0;
    private int loadType = 1;
    /**
     * Rebuilt only when loadType is 1; any other type would resend the previous request.
     */
    private HomeworkIdApiParameter request = null;
    private ArticleRequestManager<HomeworkIdApiParameter, WordListResponseData> requestLoader = new ArticleRequestManager<HomeworkIdApiParameter, WordListResponseData>();
    WordCardAdapter adapter;
    String pageCursor = "";
    /**
     * Copy of the response's getShowResult. 0 makes the button read as homework with an icon and
     * allows the confirm dialog; any other value shows the results text and opens the test
     * directly.
     */
    private int homeworkStatus = 0;
    private TextView beginText;
    CustomAlertDialog dialog;
    PronSettingPopup popupMenu;
    
    /**
     * The payload may be null; onLoadFailed checks for that before reading codes or messages.
     */
    @Override
    public void onFailure(Object data) {
        onLoadFailed((WordListResponseData) data);
    }
    
    @Override
    public void onSuccess(Object data) {
        onLoadSuccess((WordListResponseData) data);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_card_list_activity);
        homeworkId = getIntent().getStringExtra(HOMEWORK_ID_KEY);
        initHeader();
        initList();
        registerEvents();
    }
    
    private void initHeader() {
        header = (CommonHeaderView) findViewById(R.id.discovery_friend_detail_title);
        header.setCenterTitle("词汇练习");
        // The right settings icon stays hidden until a successful load makes it visible.
        header.setLeftAndRightVisibility(0, View.GONE);
        header.setLeftText(getResources().getString(R.string.normal_back));
        header.setRightIcon(R.drawable.class_settings);
        
        header.setOnHeaderClickListener(new WordCardListHeaderListener(this));
        
        popupMenu = new PronSettingPopup(this);
        popupMenu.setPronSelectListener(new WordCardListPronListener(this));
        
        beginText = (TextView) findViewById(R.id.txt_homework_begin);
        findViewById(R.id.rel_practice).setOnClickListener(this);
        findViewById(R.id.rel_homework).setOnClickListener(this);
    }
    
    private void initList() {
        pullLayout = (PullToRefrushFrameLayout) findViewById(R.id.discovery_friend_detail_list);
        pullLayout.setRefreshCallback(this);
        adapter = new WordCardAdapter(this);
        pullLayout.setAdapter(adapter);
        pullLayout.setOnItemClickListener(new WordCardListItemClickListener(this));
        pullLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
        // The first load uses mode 2 while the list shows its LOADING state.
        onRefreshAction(1, 2);
        pullLayout.setLoadMoreListener(new PullToRefrushFrameLayout.OnLoadMoreListener() {
            
            @Override
            public void onLoadMore() {
                // The request carries only homeworkId, so a load-more fetch asks for the same list
                // as a refresh.
                onRefreshAction(1, 1);
            }
        });
    }
    
    @Override
    public void onRefreshAction(int loadType, int loadMode) {
        this.loadMode = loadMode;
        this.loadType = loadType;
        
        // Only type 1 builds a request; before any type-1 call the field is still null.
        switch (loadType) {
            case 1:
                pullLayout.setPullDirection(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
                request = new HomeworkIdApiParameter(homeworkId);
                break;
        }
        
        // This activity is the callback, so the outcome arrives in onSuccess or onFailure.
        requestLoader.fetchAsync(request, this, loadMode);
    }
    
    public void onLoadSuccess(WordListResponseData result) {
        if (!isFinishing()) {
            pullLayout.completeRefresh();
            
            if (loadType == 1) {
                // 先展示缓存，再强制刷新一次
                if (loadMode == 2) {
                    // Starting the refresh first resets loadMode to 1 at once. The rest of this
                    // method therefore depends only on loadType. An empty first result keeps the
                    // spinner and returns, so the refresh decides what is shown.
                    onRefreshAction(1, 1);
                    if (result.getWords() == null || result.getWords().size() == 0) {
                        pullLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
                        return;
                    }
                }
                
                header.setLeftAndRightVisibility(0, View.VISIBLE);
                // Words and status are applied only for type 1; the emptiness check below runs for
                // every type.
                adapter.setWords(result.getWords());
                homeworkStatus = result.getShowResult();
                if (homeworkStatus == 0) {
                    beginText.setText(getString(R.string.homework));
                    Drawable drawable = getResources().getDrawable(R.drawable.test_begin);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    beginText.setCompoundDrawables(drawable, null, null, null);
                } else {
                    beginText.setText("查看成绩");
                    beginText.setCompoundDrawables(null, null, null, null);
                }
                
            }
            
            // The empty-data error is shown only when both the response and the adapter have no
            // items. Otherwise the cursor is saved and the list is redrawn.
            if (result.getWords().size() == 0 && adapter.getItems().size() == 0) {
                pullLayout.setErrorInfo(CustomErrorInfoView.ViewState.ERROR, "数据为空，请尝试重新加载");
            } else {
                pageCursor = result.getWordIds();
                pullLayout.setErrorType(CustomErrorInfoView.ViewState.SUCCESS);
                adapter.notifyDataSetChanged();
            }
        }
    }
    
    public void onLoadFailed(WordListResponseData result) {
        if (!isFinishing()) {
            pullLayout.completeRefresh();
            
            // A mode-2 failure shows no message; it falls back to a mode-1 load and shows the
            // spinner only if nothing is listed yet.
            if (loadMode == 2) {
                if (adapter.getItems().size() == 0) {
                    pullLayout.setErrorType(CustomErrorInfoView.ViewState.LOADING);
                }
                onRefreshAction(1, 1);
            } else {
                
                // 默认的错误提示
                String errorinfo = null;
                // A server message wins. Without one, codes 1003, 1001 and 2002 map to string
                // resources, and any other code leaves errorinfo null.
                if (result != null) {
                    if (StringUtils.isEmpty(result.getErrorMessage())) {
                        if (result.getCode() == 1003) {
                            errorinfo = getString(R.string.error_no_network);
                        } else if (result.getCode() == 1001) {
                            errorinfo = getString(R.string.error_network_connect);
                        } else if (result.getCode() == 2002) {
                            errorinfo = getString(R.string.error_data_parse);
                        }
                    } else {
                        if (StringUtils.isEmpty(errorinfo)) {
                            errorinfo = result.getErrorMessage();
                        }
                    }
                }
                
                // With an empty list the error, possibly null, fills the error view. With items
                // already shown, only a toast appears, and only when there is text.
                if (adapter.getItems().size() == 0) {
                    pullLayout.setErrorInfo(CustomErrorInfoView.ViewState.ERROR, errorinfo);
                } else {
                    if (!StringUtils.isEmpty(errorinfo)) {
                        ToastUtil.showShortToast(errorinfo).show();
                    }
                }
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 开始练习
            case R.id.rel_practice:
                openPractice();
                break;
            // 开始测试
            case R.id.rel_homework:
                // The flag key is the stored user id plus a suffix, e.g. user "u1" gives
                // "u1_vocabulary_homework_begin". The dialog appears only when that flag is false
                // and homeworkStatus is 0.
                if (!PreferenceUtils.getBoolean("shared_preferences_set", PreferenceUtils.getString("shared_preferences_set", "user_id", "") + "_vocabulary_homework_begin", false)
                        && homeworkStatus == 0) {
                    showStartDialog();
                } else {
                    openTest();
                }
                break;
        
        }
    }
    
    private void showStartDialog() {
        // Confirm and cancel are handled by the listener classes, which receive this activity.
        dialog = DialogFactory.showConfirmDialog(this,
                "",
                "作业提交后无法更改\n      确定开始吗？",
                new WordCardListStartListener(this),
                new WordCardListCancelListener(this),
                true);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
    
    private void openPractice() {
        Intent intent = new Intent(this, WordTrainActivity.class);
        intent.putExtra(HOMEWORK_ID_KEY, homeworkId);
        startActivity(intent);
    }
    
    protected void openTest() {
        Intent intent = new Intent(this, WordTestActivity.class);
        intent.putExtra(HOMEWORK_ID_KEY, homeworkId);
        startActivity(intent);
    }
    
    @Override
    public void onDestroy() {
        // Subscriptions are removed before the base teardown so no event reaches a destroyed
        // screen.
        unregisterEvents();
        super.onDestroy();
    }
    
    private void registerEvents() {
        EventCenter.subscribe(EventCodes.WORD_TEST_FINISHED, this);
        EventCenter.subscribe(EventCodes.WORD_TRAIN_CLOSED, this);
    }
    
    private void unregisterEvents() {
        EventCenter.unsubscribe(EventCodes.WORD_TEST_FINISHED, this);
        EventCenter.unsubscribe(EventCodes.WORD_TRAIN_CLOSED, this);
    }
    
    @Override
    public void onEvent(EventCenter.Event event) {
        // A finished test reloads the list in mode 1; a closed practice screen only redraws the
        // current items.
        if (event.code == EventCodes.WORD_TEST_FINISHED) {
            onRefreshAction(1, 1);
        } else if (event.code == EventCodes.WORD_TRAIN_CLOSED) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
