/*
 * One row of the read-along list. It shows a sentence, its score and a playing animation, and
 * tapping the row plays the sentence audio through the shared AudioPlayManager. bind must run
 * after inflation to attach a QuestionData.SubContent and pick its US or UK audio URL from
 * preferences. A tap reports the row position to the ItemActionListener, then starts or stops
 * playback according to playState. Playback state comes back through onSubmitSuccess, which only
 * accepts events whose URL matches this row's URL and redraws the animation, background and text.
 * The static currentText is shared by all rows and records the last URL started, so other views
 * can stop it.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.audio.AudioPlayManager;
import com.sybelio.studycraft.audio.AudioStatus;
import com.sybelio.studycraft.audio.RecordSubmitListener;
import com.sybelio.studycraft.homework.QuestionData;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.views.CustomAnimationList;

/**
 * 跟读列表项
 * 
 * 播放状态通过 {@link com.sybelio.studycraft.audio.RecordSubmitListener#onSubmitSuccess(String, AudioStatus)} 更新
 * 范围：
 * {@link AudioStatus#Pause}
 * {@link AudioStatus#Play}
 * {@link AudioStatus#Buffer} 缓冲
 * {@link AudioStatus#Complete} 播放完毕
 * {@link AudioStatus#Stop} 停止
 * {@link AudioStatus#BufferError} 缓冲出错
 */

public class ListenListItemView extends LinearLayout implements View.OnClickListener ,RecordSubmitListener {
    private Context context;
    /** 日志 */
    TagLogger logger = new TagLogger("ListenListItemView");
    /**
     * 文本内容
     */
    private TextView contentView;

    /**
     * Receives the row position on each accepted tap. It must be set before the first tap, because
     * onClick calls it without checking.
     */
    ItemActionListener listener;

    /**
     * 动画
     */
    private CustomAnimationList playAnimView;
    /**
     * 分数
     */
    private TextView scoreView;

    private RelativeLayout layoutView;

    private LinearLayout bgLayout;

    /**
     * The bound sentence. While it is null, taps, playback events and the read/unread coloring are
     * all ignored.
     */
    QuestionData.SubContent item;

    /**
     * Last status accepted for this row's URL. It starts as Pause, so the first tap goes to the
     * replay branch of onStateClick.
     */
    AudioStatus playState = AudioStatus.Pause;

    /**
     * When true, the score and animation are hidden and taps are ignored.
     */
    boolean hideScore = false;
    /**
     * 当前项位置
     */
    int position = 0;
    /**
     * 是否允许重播
     */
    boolean allowReplay = false;


    /** 最近一次播放的音频地址 */
    public static String currentText;

    public ListenListItemView(Context context){
        super(context);
        this.context = context;
    }

    public ListenListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each view is looked up from the inflated layout, so the layout must contain every id.
        // setOnClickListener on bgLayout is what routes taps to onClick.
        contentView = (TextView)findViewById(R.id.listen_content);
        playAnimView = (CustomAnimationList)findViewById(R.id.listen_content_play);
        scoreView = (TextView)findViewById(R.id.listen_content_score);
        layoutView = (RelativeLayout)findViewById(R.id.listen_layout_view);
        bgLayout = (LinearLayout)findViewById(R.id.listen_all_layout_bg);
        bgLayout.setOnClickListener(this);
    }

    /**
     * 设置背景颜色
     * @param color
     */
    public void setBgColor(int color) {
        bgLayout.setBackgroundColor(color);
    }

    /**
     * 设置动画是否显示
     *
     * @param show 是否显示
     */
    public void setAnimVisible(boolean show) {
        // GONE rather than INVISIBLE, so the animation takes no space when hidden.
        if (show) {
            playAnimView.setVisibility(VISIBLE);
        } else {
            playAnimView.setVisibility(GONE);
        }
    }

    /**
     * 设置是否允许重复播放
     * @param allowReplay
     */
    public void setAllowReplay(boolean allowReplay) {
        this.allowReplay = allowReplay;
    }


    /**
     * 延迟播放音频
     *
     * @param autoRun 是否自动执行播放
     */
    public void playAfterDelay(boolean autoRun) {
        // Both conditions must hold: autoRun from the caller and the stored auto_audio_listen
        // flag, which counts as true when unset. The message is posted with a 300 ms delay.
        if (autoRun && PreferenceUtils.getBoolean("shared_preferences_set", "auto_audio_listen", true)) {
            // 消息1：自动播放
            handler.sendEmptyMessageDelayed(1, 300L);
        }
    }



    /**
     * 更新文本样式
     * @param selected 是否选中样式
     */
    public void updateTextStyle(boolean selected) {
        TextPaint tp = contentView.getPaint();
        if (selected) {
            tp.setFakeBoldText(true);
            contentView.setTextColor(getResources().getColor(R.color.listen_list_content_select_color));
        } else {
            tp.setFakeBoldText(false);
            // The unselected color depends on the score. For example, a score of 12 gives the read
            // color, while 0 or -1 gives the no-read color. With no bound item, only the bold
            // style is cleared.
            if (item!=null) {
                if (item.getScore()>0) {
                    contentView.setTextColor(getResources().getColor(R.color.listen_list_content_read_color));
                } else {
                    contentView.setTextColor(getResources().getColor(R.color.listen_list_content_no_read_color));
                }
            }

        }
    }

    /** 播放url连接*/
    public String text;
    /**
     * 绑定数据
     * @param item
     */
    public void bind(QuestionData.SubContent item, int position, boolean hideScore) {
        this.item = item;
        this.position = position;
        contentView.setText(item.getContent());
        // Reads the stored accent setting, which defaults to "us". Any value other than "us"
        // selects the UK URL. This URL becomes text, the key used to match playback events and to
        // start or stop playback.
        if ("us".equals(PreferenceUtils.getString("shared_preferences_set", "us_uk_pro", "us"))) {
            text = item.getUsUrl();
        } else {
            text = item.getUkUrl();
        }

        int score = item.getScore();
        TextPaint tp = contentView.getPaint();
        // The score text is set even when it will be hidden below, so the view always holds the
        // current number.
        scoreView.setText(score + "");
        tp.setFakeBoldText(false);

        this.hideScore = hideScore;
        if (hideScore) {
            scoreView.setVisibility(GONE);
            playAnimView.setVisibility(GONE);
        } else {
            playAnimView.setVisibility(VISIBLE);
            scoreView.setVisibility(VISIBLE);
            // A worked example of the score bands: 60 shows the low background, 61 shows the high
            // one, and -1 hides the score view. A negative score still keeps the animation
            // visible.
            if (score >= 0 && score <= 60) {
                scoreView.setBackgroundResource(R.drawable.listen_list_score_60_down);
            } else if (score > 60) {
                scoreView.setBackgroundResource(R.drawable.listen_list_score_60_up);
            }
            if (score<0) {
                scoreView.setVisibility(GONE);
            }
        }

    }

    /**
     * 重置列表项
     */
    public void reset() {
        // Puts the row back to a paused state without touching the audio player. Because
        // updatePlayStatus's Pause branch leaves the background and text style alone, only the
        // animation returns to its still frame.
        playState = AudioStatus.Pause;
        updatePlayStatus(playState);
    }

    /**
     * 更新播放状态
     * @param state
     */
    private void updatePlayStatus(AudioStatus state) {
        // Returns early until onFinishInflate has found the views. In onSubmitSuccess, playState
        // is already stored by then.
        if (bgLayout==null) {
            return;
        }
        if (state==null) {
            return;
        }
        switch(state) {
            // Buffer changes nothing on screen, so the previous animation frame stays in place.
            case Buffer:
                //缓冲
                logger.error("updatePlayStatus:Buffer ");
                break;
            case BufferError:
            case PlayError:
            case Complete:
            case Pause:
            case Stop:
                // Every non-playing outcome stops the animation and shows the still frame.
                // Background and text style are left as they were.
                playAnimView.stopAnim();
                playAnimView.setImageResource(R.drawable.listen_anim_play_2);
                break;
            case Play:
                logger.error("updatePlayStatus: Play ");
                setAnimVisible(true);
                // Play swaps in the animated drawable before starting it. It also forces the
                // animation visible, even if setAnimVisible(false) was called earlier.
                playAnimView.setImageResource(R.anim.listen_item_audio_playing);
                playAnimView.startAnim();
                //item背景设置播放色
                bgLayout.setBackgroundColor(getResources().getColor(R.color.listen_item_layout_select));
                //下面的字改变字体和颜色
                updateTextStyle(true);
                break;
        }
    }
    /**
     * 监听列表项动作
     */
    public static interface ItemActionListener {
        /**
         * 有播放动作
         * @param position 列表位置
         * @param replay 是否重播
         */
        void onAction(int position, boolean replay);
    };


    @Override
    public void onClick(View v) {
        if (playState==null) {
            return;
        }
        // Taps are ignored with no item, with scores hidden, or when the score is -1 or lower
        // unless replay is allowed. For example, a score of -1 with allowReplay false does
        // nothing.
        if (item==null || hideScore==true || (item.getScore()<=-1 && allowReplay==false)) {
            return;
        }
        // The listener is told first and the audio action follows. The listener therefore sees the
        // state from before this tap.
        listener.onAction(position, allowReplay);
        //点击的时候修改状态
        onStateClick();
    }

    public void onStateClick() {
       // Play stops this URL. Buffer falls to default and does nothing. BufferError shows its
       // toast and falls through into PlayError, where the status check keeps the second toast
       // from showing, and then on into replay. All the error and stopped states end by restarting
       // playback and recording text as currentText.
       switch(playState) {
           case Play:
               //播放时就是点击暂停了
               logger.error("OnClickState:Buffer "+playState);
               AudioPlayManager.getInstance().stop(text);
               break;
           case BufferError:
               ToastUtil.showShortToast("缓冲失败，请重试!").show();
           case PlayError:
               if (playState == AudioStatus.PlayError) {
                   ToastUtil.showShortToast("播放失败，发现未知错误!").show();
               }
           case Complete:
           case Pause:
           case Stop:
               //重新播放
               logger.error("OnClickState:Buffer "+playState);
               AudioPlayManager.getInstance().stopLastAndPlay(text);
               currentText = text;
               break;
           default:
               break;
       }
    }

    /** 播放状态变化 */
    @Override
    public void onSubmitSuccess(String url, AudioStatus status) {
        // Playback events may be sent for any URL, so each row keeps only those equal to its own
        // text. The url argument is dereferenced, so it must not be null.
        if (item!=null && url.equals(text)) {
            playState = status;
            updatePlayStatus(status);
        }
    }

    /**
     * 提交结果回调，此处不处理
     * @param score 评测分数
     * @param duration 评测时长
     */
    @Override
    public void onSubmitResult(String url, int score, int duration) {

    }

    /**
     * RecordSubmitListener回调
     * @param url 地址
     * @param progress 进度
     */
    @Override
    public void onSubmitProgress(String url, int progress) {

    }

    /**
     * 主线程处理
     */
    private Handler handler = new ListenItemHandler(this);
}
