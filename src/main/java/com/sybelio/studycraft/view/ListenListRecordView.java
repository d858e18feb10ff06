/*
 * The recording panel below the sentence list. The user records the current sentence, waits for it
 * to be scored, replays the recording, and moves to the previous or next sentence. Button taps go
 * through onClick, which drives the shared AudioRecordManager and reports each step to the
 * RecordActionListener with an ACTION_ constant. The manager answers through the
 * RecordStateListener callbacks: onRecordFinished stores score, duration and file paths, then
 * writes them back into the current SubContent with saveCurrent. setData must supply the item list
 * and an Activity context before any recording or scoring, and index selects which item
 * loadCurrent and saveCurrent use.
 */
package com.sybelio.studycraft.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.audio.AudioPlayManager;
import com.sybelio.studycraft.audio.AudioRecordManager;
import com.sybelio.studycraft.audio.RecordStateListener;
import com.sybelio.studycraft.audio.RecordStatus;
import com.sybelio.studycraft.homework.QuestionData;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 录音处理界面
 *
 * 1.录音按钮
 * 2.录音仪表盘
 * 3.录音控制区域：重听和完成
 * 4.录音播放按钮和重录按钮
 * 5.分数处理和底部按钮
 *
 */

public class ListenListRecordView extends LinearLayout implements View.OnClickListener, RecordStateListener {

    /** 练习 */
    public final static int ACTION_PRACTICE = 0x0000;
    /** 录音 */
    public final static int ACTION_RECORD = 0x0001;
    /** 播放 */
    public final static int ACTION_PLAY = 0x0002;
    /** 暂停播放 */
    public final static int ACTION_PAUSE = 0x0003;
    /** 上一句 */
    public final static int ACTION_PREV = 0x0004;
    /** 下一句 */
    public final static int ACTION_NEXT = 0x0005;
    /** 保存 */
    public final static int ACTION_SAVE = 0x0006;
    /** 完成 */
    public final static int ACTION_FINISH = 0x0007;


	/** 录音最大时长 */
	public final static int MAX_RECORD_SECONDS = 30;

    /**
     * Not read anywhere in this class.
     */
    static final boolean DEBUG = false;

    /** 动作监听 */
    private RecordActionListener listener;

    /** 录音按钮 */
    private TextView beginView;

    /** 重听按钮 */
    private TextView practiceView;

    private RelativeLayout loadingLayout;
    /**进度条 **/
    private VerticalProgressBar progressBar;

    /** 录音时间*/
    private TextView endTimeView;
    /** 完成 */
    private TextView completeBtn;
    /** 重置 */
    private TextView resetView;
    /** 得分 */
    private TextView endScoreView;
    /** 提示信息 */
    private TextView hintView;
    /** 结果区域 */
    private RelativeLayout endLayout;
    /** 日志*/
    private TagLogger logger = new TagLogger("ListenListRecordView");


    /** 底部按钮区域 */
    private LinearLayout bottomBtnLayout;
    /** 底部返回按钮 */
    private TextView backBtn;
    /** 底部下一句按钮 */
    private TextView nextBtn;
    /** 底部返回按钮 */
    private LinearLayout backBtnLayout;
    /** 底部下一句按钮 */
    private LinearLayout nextBtnLayout;

    /** 提示框 */
    private Dialog scoringDialog;
    /** 引用 */
    private Context context;

    /** 数据项目 */
    private List<QuestionData.SubContent> items = new ArrayList<QuestionData.SubContent>();

    /** 当前选中项 */
    private int index = 0;

    /** 当前得分 */
    private int score;
    /** 录音时长 */
    private int duration;
    /** 录音地址 */
    private String recordUrl;
    /** 录音文件：存在表示有录音，否则没有录音 */
    private String recordPath;

    public ListenListRecordView(Context context) {
        // Neither constructor stores the context field. It stays null until setData, and the
        // Activity casts in onClick and onRecordError depend on that call.
        super(context, null);
    }

    public ListenListRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置录音按钮监听
     *
     * @param listener
     */
    public void setListener(RecordActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        practiceView = (TextView)findViewById(R.id.listen_record_practice);
        beginView = (TextView)findViewById(R.id.listen_record_begin);
        completeBtn = (TextView)findViewById(R.id.listen_record_complete_btn);
        resetView = (TextView)findViewById(R.id.listen_record_reset);
        endTimeView = (TextView)findViewById(R.id.listen_record_end_time);
        endScoreView = (TextView)findViewById(R.id.listen_record_end_score);
        loadingLayout = (RelativeLayout)findViewById(R.id.listen_record_loading_all_layout);
        progressBar = (VerticalProgressBar)findViewById(R.id.progressBar);
        // Progress values from onRecordStatus are read against a maximum of 100.
        progressBar.setMax(100);
        hintView = (TextView)findViewById(R.id.listen_record_hint);
        endLayout = (RelativeLayout)findViewById(R.id.listen_record_end_layout);

        practiceView.setOnClickListener(this);
        beginView.setOnClickListener(this);
        completeBtn.setOnClickListener(this);
        resetView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);

        bottomBtnLayout = (LinearLayout)findViewById(R.id.listen_bottom_btn_layout);
        backBtn = (TextView)findViewById(R.id.listen_back_btn);
        nextBtn = (TextView)findViewById(R.id.listen_next_btn);
        backBtnLayout = (LinearLayout)findViewById(R.id.listen_back_btn_layout);
        nextBtnLayout = (LinearLayout)findViewById(R.id.listen_next_btn_layout);

        backBtnLayout.setOnClickListener(this);
        nextBtnLayout.setOnClickListener(this);

        // Registers this view on the shared recorder instance once its views exist, so the
        // callbacks below can update them.
        AudioRecordManager.getInstance().setListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // Stops any sentence audio started by a list row before recording. It resets the
            // playback icon, then starts recording the current item and switches to the recording
            // layout.
            case R.id.listen_record_begin:
                //停止播放
                AudioPlayManager.getInstance().stop(ListenListItemView.currentText);
                //通知录音动作
                listener.onRecordAction(ACTION_RECORD, 0, index, "");
                setRecordingState(false);
                //开始录音
                playCurrent();
                showRecordingState();
                break;
            case R.id.listen_record_end_time:
                AudioPlayManager.getInstance().stop(ListenListItemView.currentText);
                //通知录音动作
                listener.onRecordAction(ACTION_RECORD, 0, index, "");
                // The duration view doubles as the playback toggle. Nothing happens until a
                // recording file path is known, and a second tap stops playback.
                if (!StringUtils.isEmpty(recordPath)) {
                    if (isRecording()) {
                        stopRecording();
                    } else {
                        //开始播放录音
                        AudioRecordManager.getInstance().playRecording(recordPath);
                        setRecordingState(true);
                    }
                }
                break;
            case R.id.listen_record_reset:
                AudioPlayManager.getInstance().stop(ListenListItemView.currentText);
                //通知录音动作
                listener.onRecordAction(ACTION_RECORD, 0, index, "");

                //当前的录音停止
                AudioRecordManager.getInstance().stopPlayback();
                // Re-recording returns to the initial layout and then immediately shows the
                // recording layout. The listener is notified twice with ACTION_RECORD.
                showInitialState();

                listener.onRecordAction(ACTION_RECORD, 0, index, "");
                setRecordingState(false);
                //开始录音
                playCurrent();
                showRecordingState();

                break;
            case R.id.listen_record_complete_btn:
                // Casts the context from setData to Activity. The dialog stays up until one of the
                // recorder callbacks cancels it, after stopRecording triggers scoring.
                scoringDialog = DialogFactory.showLoadingDialog((Activity)context,
                        "正在打分,请稍等...");
                if(!scoringDialog.isShowing()){
                    scoringDialog.show();
                }
                AudioRecordManager.getInstance().stopRecording();
                break;

            case R.id.listen_record_practice:
                listener.onRecordAction(ACTION_PRACTICE, 0, 0, "");
                break;

            case R.id.listen_next_btn_layout:
                //下一句
                AudioPlayManager.getInstance().stop(ListenListItemView.currentText);
                // On the last item, Next reports ACTION_FINISH, which is the submit step, and
                // index is left unchanged. For example, with 3 items at index 2 it finishes, while
                // at index 1 it moves to 2 and reloads.
                if (index==items.size()-1) {
                    listener.onRecordAction(ACTION_FINISH, 0, 0, "");
                } else {
                    index++;
                    listener.onRecordAction(ACTION_NEXT, 0, index, "");
                    loadCurrent();
                    if (!StringUtils.isEmpty(recordPath)){
                        showResultState();
                        refreshScore();
                    } else {
                        showInitialState();
                    }
                }
                break;
            case R.id.listen_back_btn_layout:
                //上一句
                AudioPlayManager.getInstance().stop(ListenListItemView.currentText);
                // Index is clamped at 0, so Back on the first item reloads it. Unlike Next, it
                // always shows the result layout, even when the item has no recording.
                index--;
                if (index < 0) {
                    index = 0;
                }
                listener.onRecordAction(ACTION_PREV, 0, index, "");
                loadCurrent();
                refreshScore();
                showResultState();
                break;
        }
    }



    /**
     * 设置数据
     * @param items 数据
     */
    public void setData(List<QuestionData.SubContent> items, Context context) {
        // The list is stored by reference, so saveCurrent writes results straight into the
        // caller's items. index is not reset here.
        this.items = items;
        this.context = context;
        showInitialState();
    }

    /**
     * 设置录音播放状态
     * @param recording 是否正在播放录音
     */
    public void setRecordingState(boolean recording) {
        // The flag tracks playback of the recording, not capture. It only swaps the pause or play
        // icon on the duration view.
        this.recording =  recording;
        if(this.recording){
            Drawable drawable = getResources().getDrawable(
                    R.drawable.listen_record_play_end_pause);
            endTimeView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    drawable, null);
        }else{
            Drawable drawable = getResources().getDrawable(
                    R.drawable.listen_record_play_end);
            endTimeView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    drawable, null);
        }
    }

    /** 是否正在播放录音回放*/
    private boolean recording=false;
    /**
     * 是否正在播放录音回放
     * @return
     */
    public boolean isRecording() {
        return recording;
    }

    /** 初始状态 */
    public void showInitialState() {
        // Hides practice, results, progress and the bottom buttons, leaving only the record
        // button.
        beginView.setVisibility(VISIBLE);
        setPracticeVisible(false);
        practiceView.setVisibility(GONE);
        endLayout.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
        hintView.setVisibility(GONE);
        //底部按钮禁用
        setBottomVisible(false);
    }

    public void setPracticeVisible(boolean flag){
        if(flag){
            practiceView.setVisibility(VISIBLE);
        }else{
            practiceView.setVisibility(GONE);
        }
    }

    /** 录音状态 */
    private void showRecordingState() {
        beginView.setVisibility(GONE);
        loadingLayout.setVisibility(VISIBLE);
        hintView.setVisibility(VISIBLE);
        // The 30 here is a literal that matches MAX_RECORD_SECONDS. onVolumeChanged updates the
        // first number.
        hintView.setText("0'/30'");
    }


    /** 结果状态 */
    private void showResultState() {
        beginView.setVisibility(GONE);

        loadingLayout.setVisibility(GONE);
        endLayout.setVisibility(VISIBLE);
        hintView.setText("我的录音");
        hintView.setVisibility(VISIBLE);
        //底部按钮启用
        setBottomVisible(true);
    }

    /**
     * 设置下面按钮
     *
     *@param e 启用/禁用
     */
    private void setBottomVisible(boolean e) {
        if (e) {
            //还原样式
            setNextText("下一句");
            nextBtnLayout.setBackgroundColor(getResources().getColor(R.color.listen_record_bottom_default_color));
            //显示底部按钮
            bottomBtnLayout.setVisibility(VISIBLE);
            // Index 0 shows only next, middle items show both, and the last item restyles next as
            // submit. In a one-item list, back stays hidden and next is restyled as submit.
            if (index==0) {
                backBtnLayout.setVisibility(GONE);
                nextBtnLayout.setVisibility(VISIBLE);
            } else if (index<items.size()-1) {
                backBtnLayout.setVisibility(VISIBLE);
                nextBtnLayout.setVisibility(VISIBLE);
            }
            if (index==items.size()-1) {
                backBtnLayout.setVisibility(index==0 ? GONE : VISIBLE);
                nextBtnLayout.setVisibility(VISIBLE);
                nextBtnLayout.setBackgroundColor(getResources().getColor(R.color.listen_record_end_submit_color));
                setNextText("提交");
            }
        } else {
            bottomBtnLayout.setVisibility(GONE);
        }

    }

    /**
     * 设置当前选中项目索引，更新相关数据
     * @param index
     */
    public void setIndex(int index) {
        // No range check is done here. The value must be a valid position in items.
        this.index = index;
        //更新
        loadCurrent();
        showResultState();
        refreshScore();
    }

    /**
     * 手动停止录音回放
     */
    public void stopRecording() {
        setRecordingState(false);
        AudioRecordManager.getInstance().stopPlayback();
    }

    /**
     * 刷新得分
     */
    public void refreshScore() {
        endScoreView.setText(score + "");
        endScoreView.setVisibility(VISIBLE);
        // Negative scores first get the low styling and are then hidden. For example, 75 uses the
        // high color, 60 the low one, and -1 hides the score.
        if (score <= 60) {
            endScoreView.setTextColor(getResources().getColor(R.color.listen_record_end_score_60_down));
            endScoreView.setBackgroundResource(R.drawable.listen_record_end_score_60_down);
        } else {
            endScoreView.setTextColor(getResources().getColor(R.color.listen_record_end_score_60_up));
            endScoreView.setBackgroundResource(R.drawable.listen_record_end_score_60_up);
        }
        if (score<0) {
            endScoreView.setVisibility(GONE);
        }
        //显示录音时长
		endTimeView.setText(duration + "'");
    }

    /**
     * 释放录音管理器
     */
    public void stopPlayback() {
        // Releases the shared recorder entirely, which is more than stopping playback.
        AudioRecordManager.getInstance().release();
    }
    /**
     * 加载当前的数据和状态
     */
    public void loadCurrent() {
        // The SubContent fields double as result storage. Translation holds the uploaded record
        // URL, explanation holds the local file path, order holds the duration, and score holds
        // the score. saveCurrent writes the same four back.
        if (items!=null&&items.size()>0) {
            score = items.get(index).getScore();
            recordUrl = items.get(index).getTranslation();
            recordPath = items.get(index).getExplanation();
            duration = items.get(index).getOrder();
        }
    }

    /**
     * @param text 修改下一句文本
     */
    private void setNextText(String text) {
        nextBtn.setText(text);
    }

    /**
     * 保存当前项的得分
     */
    private void saveCurrent() {
        if (items!=null&&items.size()>0) {
            items.get(index).setTranslation(recordUrl);
            items.get(index).setExplanation(recordPath);
            items.get(index).setScore(score);
            items.get(index).setOrder(duration);
            // The listener receives ACTION_SAVE with the score, index and record URL after the
            // item is updated.
            listener.onRecordAction(ACTION_SAVE, score, index, recordUrl);
        }
    }

    /**
     * 开始录制当前项
     */
    private void playCurrent() {
        if (items!=null) {
            // The item's voice content is passed to the recorder with the context, as the
            // reference for this recording.
            String url = items.get(index).getVoiceContent();
            AudioRecordManager.getInstance().startRecording(context, url);
        }

    }

    /**
     * RecordStateListener
     * @param status 状态
     */
    @Override
    public void onRecordStateChanged(String url, RecordStatus status) {
        //取消对话框
        if (scoringDialog!=null) {
            // Every state change cancels the scoring dialog and shows a toast. For RecordErrer,
            // the url argument itself is shown as the message. The view then always returns to the
            // initial layout.
            scoringDialog.cancel();
        }

        switch(status) {
            case RecordTimeLittle:
                ToastUtil.showShortToast("说话时间过短").show();
                break;
            case RecordNOSD:
                ToastUtil.showShortToast("没有SD卡").show();
                break;
            case RecordErrer:
                ToastUtil.showShortToast(url).show();
                break;
            default:
                ToastUtil.showShortToast("录音出现错误").show();
                break;
        }
        showInitialState();

    }

    /**
     * 录音完成获取结果
     * @param time 秒数
     * @param path 录音地址
     * @param score 得分
     * @param url 录音文件
     */
    @Override
    public void onRecordFinished(String url, String path, int score, int time, RecordStatus status) {
        //取消对话框
        if (scoringDialog!=null) {
            scoringDialog.cancel();
        }
        switch(status) {
            case RecordStop:
                // The callback's url becomes the local recordPath and path becomes recordUrl.
                // loadCurrent and saveCurrent depend on that mapping. After refreshing the
                // display, the result is saved into the current item.
                recordPath = url;
                recordUrl = path;
                this.score = score;
                this.duration = time;
                refreshScore();
                //完成页面
                showResultState();
                //把结果返回
                saveCurrent();
                //底部按钮启用
                setBottomVisible(true);
                break;
            // After three seconds without sound, the user is sent back to the start and shown the
            // microphone-permission dialog. Other statuses only cancel the dialog.
            case Record3SecondNoSound:
                ToastUtil.showShortToast("没有声音").show();
                showInitialState();
                showPermissionDialog();
                break;
        }
    }

    /**
     * 录音已进行的秒数
     * @param path  录音地址
     * @param vol 秒数
     */
    @Override
    public void onVolumeChanged(String path, int vol) {
        // Despite its name, vol is shown as seconds elapsed against the 30-second limit.
        hintView.setText(vol + "'/30'");
    }


    /**
     * 录音错误回调，在主线程刷新界面
     *
     * @param error 错误信息
     */
    @Override
    public void onRecordError(String error) {
        Activity activity;
        // The recorder may call this off the main thread, so the UI refresh is posted to the
        // Activity's UI thread. This requires the context from setData to be an Activity.
        activity = (Activity) context;
        activity.runOnUiThread(new ListenRecordRefreshTask(this));

    }

    /**
     * 提示信息，此处不处理
     *
     * @param message  提示信息
     */
    @Override
    public void onMessage(String message) {
    }

    /**
     * 录音进度回调，更新进度条
     *
     * @param result 结果
     */
    @Override
    public void onRecordStatus(int result) {
        logger.error(("value"+result));
        // requestLayout follows setProgress so the bar is laid out again with the new value.
        progressBar.setProgress(result);
        progressBar.requestLayout();
    }

    /**
     * 获取权限失败dialog
     */
    Dialog permissionDialog;
    /**
     * 显示无法录音提示
     */
    private void showPermissionDialog(){
        // This view is passed to both dialog callbacks, and the dialog shows a single "知道了"
        // button.
        permissionDialog = DialogFactory.showSingleButtonDialogWithExtra(context,
                "无法录音", "请检查系统麦克风权限是否开启",
                new ListenRecordStopCallback(this), new ListenRecordCancelCallback(this), true, "知道了");
        permissionDialog.show();
    }



    /**
     * 按钮监听
     */
    public static interface RecordActionListener {
        /**
         * 录音按钮动作
         * @param action 练习{@link #ACTION_PRACTICE}  录音{@link #ACTION_RECORD} 播放{@link #ACTION_PLAY} 暂停{@link #ACTION_PAUSE}
         *               上一句{@link #ACTION_PREV} 下一句{@link #ACTION_NEXT} 保存当前{@link #ACTION_SAVE} 完成{@link #ACTION_FINISH}
         * @param score 当前得分
         * @param index 当前项位置
         * @param recordUrl 录音地址
         */
        void onRecordAction(int action, int score, int index, String recordUrl);
    }
}
