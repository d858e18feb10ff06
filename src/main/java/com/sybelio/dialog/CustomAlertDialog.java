/*
 * A two-button alert dialog with an optional title, message and divider. Constructors and setters
 * only record text, callbacks, layout and view ids, backgrounds and text sizes. onCreate applies
 * them when the dialog is first shown, so most setters must be called before that. Clicks go to
 * PositiveClickListener and NegativeClickListener, which read positiveListener, negativeListener
 * and keepOpen from the dialog. setTitleText, setMessage and ellipsizeTitle also act on views that
 * already exist.
 */
package com.sybelio.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sybelio.library.R;
import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

/**
 * 自定义的弹出框
 * 
 */
public class CustomAlertDialog extends BaseDialog {

    /** 弹层标题 */
    private String title;
    /** 弹层的描述内容 */
    private String message;
    /** 积极响应按钮文本 */
    private String positiveText;
    /** 是否可以取消 */
    private boolean cancelable;
    /** 消极响应按钮文本 */
    private String negativeText;
    /** 布局的资源id */
    private int layoutRes = 0;

    /** 积极响应按钮的 背景drawable */
    private Drawable positiveBackground = null;
    /**
     * Null keeps the layout's background for the negative button; it is set through
     * setButtonBackgrounds.
     */
    private Drawable negativeBackground = null;

    /** 积极响应、消极响应按钮文字的大小 */
    private int positiveTextSize = 0;
    /**
     * Button text sizes are in pixels, and 0 leaves the size from the layout.
     */
    private int negativeTextSize = 0;
    /** 标题和文案的大小 */
    private int titleTextSize = 0;
    /**
     * Title and message sizes are in pixels, and 0 leaves the size from the layout.
     */
    private int messageTextSize = 0;

    /** 积极响应的监听事件 */
    DialogFactory.ActionCallback positiveListener;
    /** 消极响应的监听事件 */
    DialogFactory.ActionCallback negativeListener;

    /** 积极响应按钮 */
    private Button positiveButton;
    /** 消极响应按钮 */
    private Button negativeButton;
    /** 描述的控件 */
    private TextView messageView;
    /** 标题的控件 */
    private TextView titleView;
    /** 分割线 */
    private View dividerView;

    /**
     * View ids looked up in the inflated layout. setViewIds sets them together with layoutRes, so
     * a custom layout can use its own ids.
     */
    private int positiveButtonId;
    private int negativeButtonId;
    private int messageViewId;
    private int titleViewId;
    private int dividerId;
    private boolean persistent = false;

    /**
     * 构造方法
     * 
     * @param context
     *            要弹出来的上下文
     * @param title
     *            标题
     * @param message
     *            描述文案
     * @param positiveListener
     *            积极响应的监听
     * @param negativeListener
     *            消极响应的监听
     * @param cancelable
     *            能否取消
     * @param positiveText
     *            积极响应的文字
     * @param negativeText
     *            消极响应的文字
     * @param style
     *            风格
     */
    public CustomAlertDialog(Context context, String title, String message,
            DialogFactory.ActionCallback positiveListener, DialogFactory.ActionCallback negativeListener,
            boolean cancelable, String positiveText, String negativeText, Priority style) {
        // super stores the style and binds the owning Activity, so context must be an Activity.
        super(context, style);
        // Selects the stock layout and its view ids; a later setViewIds or setLayoutRes call
        // replaces them.
        setLayoutRes(0);
        this.title = title;
        this.message = message;
        // An empty positive or negative label is replaced by a string resource, so neither label
        // starts out empty.
        this.positiveText = StringUtils.isEmpty(positiveText) ? context.getString(R.string.pos_button_text)
                : positiveText;
        this.negativeText = StringUtils.isEmpty(negativeText) ? context.getString(R.string.neg_button_text)
                : negativeText;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        this.cancelable = cancelable;

    }

    /**
     * 风格是low的构造方法
     * 
     * @param context
     * @param title
     * @param message
     * @param positiveListener
     * @param negativeListener
     * @param cancelable
     */
    public CustomAlertDialog(Context context, String title, String message,
            DialogFactory.ActionCallback positiveListener, DialogFactory.ActionCallback negativeListener,
            boolean cancelable) {
        // Style defaults to Priority.LOW, and the null labels fall back to the resource defaults.
        this(context, title, message, positiveListener, negativeListener, cancelable, null, null, Priority.LOW);
    }

    /**
     * 风格是low的构造方法
     * 
     * @param context
     * @param title
     * @param message
     * @param positiveListener
     * @param cancelable
     */
    public CustomAlertDialog(Context context, String title, String message,
            DialogFactory.ActionCallback positiveListener, boolean cancelable) {
        // With no negative listener, onCreate hides the negative button, leaving one button.
        this(context, title, message, positiveListener, null, cancelable);
    }

    /**
     * 风格是low的构造方法
     * 
     * @param context
     * @param title
     * @param message
     * @param cancelable
     */
    public CustomAlertDialog(Context context, String title, String message, boolean cancelable) {
        // With no listeners, the positive button only dismisses (unless keepOpen is set) and the
        // negative button is hidden.
        this(context, title, message, null, null, cancelable);
    }

    /**
     * 风格是low的构造方法
     * 
     * @param context
     * @param title
     * @param message
     * @param positiveListener
     * @param negativeListener
     * @param cancelable
     * @param positiveText
     * @param negativeText
     */
    public CustomAlertDialog(Context context, String title, String message,
            DialogFactory.ActionCallback positiveListener, DialogFactory.ActionCallback negativeListener,
            boolean cancelable, String positiveText, String negativeText) {
        this(context, title, message, positiveListener, negativeListener, cancelable, positiveText, negativeText,
                Priority.LOW);
    }

    /**
     * 设置layout的资源文件id
     * 
     * @param layoutRes
     *            如果layoutRes为0的话，使用默认的resource id.
     */
    public void setLayoutRes(int layoutRes) {

        // A custom layout keeps the stock view ids here, so it must reuse them or be set through
        // setViewIds instead. For example, setLayoutRes(0) restores custom_alert_dialog with its
        // stock ids.
        setViewIds(layoutRes == 0 ? R.layout.custom_alert_dialog : layoutRes, R.id.custom_alert_dialog_positive_button,
                R.id.custom_alert_dialog_negative_button, R.id.custom_alert_dialog_msg_text, R.id.alert_title_text,
                R.id.hori_black_line);

    }

    /**
     * 设置layout及各控件的资源id
     */
    public void setViewIds(int layoutRes, int positiveButtonId, int negativeButtonId, int messageViewId,
            int titleViewId, int dividerId) {
        // Only stored here: onCreate reads them, so a change after the first show has no effect on
        // the views.
        this.layoutRes = layoutRes;
        this.positiveButtonId = positiveButtonId;
        this.negativeButtonId = negativeButtonId;
        this.messageViewId = messageViewId;
        this.titleViewId = titleViewId;
        this.dividerId = dividerId;
    }

    /**
     * 设置positive/negative按钮的背景
     * 
     * @param pos
     * @param neg
     */
    public void setButtonBackgrounds(Drawable pos, Drawable neg) {
        // Null keeps the layout's own background, and the drawables are applied only in onCreate.
        positiveBackground = pos;
        negativeBackground = neg;
    }

    public void setPositiveListener(DialogFactory.ActionCallback listener) {
        this.positiveListener = listener;
    }

    public void setNegativeListener(DialogFactory.ActionCallback listener) {
        // Must be set before the first show, because onCreate hides the negative button when this
        // is null and does not revisit it.
        negativeListener = listener;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public void setNegativeText(String negativeText) {
        // setNegativeText and setPositiveText only store the label; onCreate copies it to the
        // button.
        this.negativeText = negativeText;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    /**
     * Other names of setPositiveText: the positive button is the right-hand one, and the only one
     * without a negative listener.
     */
    public void setRightButtonText(String text) {
        setPositiveText(text);
    }

    public void setButtonText(String text) {
        setPositiveText(text);
    }

    public void setTitleText(String title) {
        this.title = title;
        // Before onCreate titleView is null and only the field changes. Afterwards the view text
        // updates but its visibility stays as onCreate left it, so a title that was empty at
        // creation stays hidden.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
            // Unlike the title, the message view is shown or hidden to match the new text.
            messageView.setVisibility(StringUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public DialogFactory.ActionCallback getPositiveListener() {
        return positiveListener;
    }

    public DialogFactory.ActionCallback getNegativeListener() {
        return negativeListener;
    }

    @Override
    // 创建的时候初始化成员变量
    protected void onCreate(Bundle savedInstanceState) {
        TagLogger.info("dialog factory", "on create custom alert dialog");
        super.onCreate(savedInstanceState);
        // Content, title and cancelable are applied before the views are looked up, since
        // findViewById needs the inflated layout.
        super.setContentView(layoutRes);
        super.setTitle(title);
        super.setCancelable(cancelable);

        // Both buttons, the message view and the title view must exist in the layout under the
        // configured ids; only the divider is checked for null.
        positiveButton = (Button) findViewById(positiveButtonId);
        negativeButton = (Button) findViewById(negativeButtonId);
        if (positiveBackground != null) {
            positiveButton.setBackgroundDrawable(positiveBackground);
        }
        if (negativeBackground != null) {
            negativeButton.setBackgroundDrawable(negativeBackground);
        }
        messageView = (TextView) findViewById(messageViewId);
        // An empty message hides its view rather than leaving an empty gap.
        if (StringUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
        }
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        titleView = (TextView) findViewById(titleViewId);
        if (StringUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {

            titleView.setText(title);
        }
        positiveButton.setOnClickListener(new PositiveClickListener(this));

        // A missing negative callback makes this a one-button dialog.
        if (negativeListener == null) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setOnClickListener(new NegativeClickListener(this));
        }

        positiveButton.setText(positiveText);
        // The negative label is set even when the button is hidden.
        negativeButton.setText(negativeText);
        dividerView = findViewById(dividerId);
        // The divider is hidden when either the title or the message is empty. For example, a
        // title with no message shows no divider.
        if (dividerView != null && (StringUtils.isEmpty(title) || StringUtils.isEmpty(message))) {
            dividerView.setVisibility(View.GONE);
        }

        // 设置独立的文字大小
        if (positiveTextSize != 0 && positiveButton != null) {
            positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, positiveTextSize);
        }
        if (negativeTextSize != 0 && negativeButton != null) {
            negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, negativeTextSize);
        }
        if (titleTextSize != 0 && titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        }
        if (messageTextSize != 0 && messageView != null) {
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize);
        }
    }

    public void setPositiveTextSize(int positiveTextSize) {
        this.positiveTextSize = positiveTextSize;
    }

    public void setNegativeTextSize(int negativeTextSize) {
        this.negativeTextSize = negativeTextSize;
    }

    public void setTitleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public void setMessageTextSize(int messageTextSize) {
        this.messageTextSize = messageTextSize;
    }

    /**
     * 设置是否持久化
     * 
     * @param isPersistent
     */
    public void setPersistent(boolean isPersistent) {
        this.persistent = isPersistent;
    }

    /**
     * Null until onCreate has run.
     */
    public TextView getMessageView() {
        return this.messageView;
    }

    public boolean isKeepOpen() {
        return keepOpen;
    }

    /**
     * Package-private so the click listeners can read it. When true, the positive click runs its
     * callback without dismissing.
     */
    boolean keepOpen = false;

    public void setKeepOpen(boolean keepOpen) {
        this.keepOpen = keepOpen;
    }

    /**
     * 使titleView的文本信息不换行，多余的部分用...显示，最多一行字
     */
    public void ellipsizeTitle() {
        // Does nothing before onCreate, since titleView is still null, so call it after show().
        if (titleView != null) {
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

}
