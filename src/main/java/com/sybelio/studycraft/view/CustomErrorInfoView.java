package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a screen's content while it loads or when loading failed. LOADING shows a spinner, ERROR
 * and NO_DATA show an image, a message, a hint and a retry label; SUCCESS and HIDE hide the view.
 * A retry is a click on the view itself: callers register it with setOnClickListener.
 */
public class CustomErrorInfoView extends LinearLayout {

    public enum ViewState {
        LOADING, SUCCESS, ERROR, HIDE, NO_DATA
    }

    /** The same states under the names some screens use. */
    public interface ErrorViewState {
        ViewState LOADING = ViewState.LOADING, SUCCESS = ViewState.SUCCESS, ERROR = ViewState.ERROR,
                LOAD_ERROR = ViewState.ERROR, NO_DATA = ViewState.NO_DATA;
    }

    public interface State {
        ViewState LOADING = ViewState.LOADING, SUCCESS = ViewState.SUCCESS, ERROR = ViewState.ERROR;
    }

    public interface ErrorMode {
        ViewState LOADING = ViewState.LOADING;
    }

    private ProgressBar progressBar;
    private ImageView imageView;
    private TextView messageView;
    private TextView hintView;
    private TextView buttonView;
    private ViewState state;

    public CustomErrorInfoView(Context context) {
        this(context, null);
    }

    public CustomErrorInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        progressBar = new ProgressBar(context);
        imageView = new ImageView(context);
        imageView.setImageResource(android.R.drawable.ic_dialog_alert);
        messageView = newText(context, 16, Color.DKGRAY);
        hintView = newText(context, 14, Color.GRAY);
        buttonView = newText(context, 15, 0xFF22A86C);
        buttonView.setText("点击重试");
        addView(progressBar);
        addView(imageView);
        addView(messageView);
        addView(hintView);
        addView(buttonView);
        // Looks like LOADING from the start; its visibility stays as the layout set it.
        showChildren(ViewState.LOADING, null, null);
    }

    private TextView newText(Context context, int sizeSp, int color) {
        TextView text = new TextView(context);
        text.setTextSize(sizeSp);
        text.setTextColor(color);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 8, 0, 8);
        return text;
    }

    /**
     * An empty message falls back to the default text of the state; hint and retry label show
     * only with ERROR.
     */
    public void setState(ViewState state, String message, String hint) {
        if (state == ViewState.SUCCESS || state == ViewState.HIDE) {
            this.state = state;
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        showChildren(state, message, hint);
    }

    private void showChildren(ViewState state, String message, String hint) {
        this.state = state;
        boolean loading = state == ViewState.LOADING;
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        imageView.setVisibility(loading ? View.GONE : View.VISIBLE);
        if (message == null || message.length() == 0) {
            message = loading ? "正在加载..." : state == ViewState.NO_DATA ? "暂无数据" : "加载失败";
        }
        messageView.setText(message);
        hintView.setText(hint);
        hintView.setVisibility(hint == null || hint.length() == 0 ? View.GONE : View.VISIBLE);
        buttonView.setVisibility(state == ViewState.ERROR ? View.VISIBLE : View.GONE);
    }

    public void setState(ViewState state, String message) {
        setState(state, message, null);
    }

    public void setState(ViewState state) {
        setState(state, null, null);
    }

    public ViewState getState() {
        return state;
    }

    public boolean isErrorShown() {
        return getVisibility() == View.VISIBLE && (state == ViewState.ERROR || state == ViewState.NO_DATA);
    }

    /**
     * Under the current state (the screens set an empty list's message first): shows the retry
     * label or not, and the hint line, which an empty hint hides.
     */
    public void showError(boolean showButton, String hint) {
        buttonView.setVisibility(showButton ? View.VISIBLE : View.GONE);
        hintView.setText(hint);
        hintView.setVisibility(hint == null || hint.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /** Sets the message under the current state and shows or hides the retry label. */
    public void setErrorInfo(boolean showButton, String message) {
        messageView.setText(message);
        setButtonVisible(showButton, null);
    }

    public void setButtonVisible(boolean visible, String text) {
        buttonView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (text != null && text.length() > 0) {
            buttonView.setText(text);
        }
    }

    public void setImageVisible(boolean visible) {
        imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // The other names the screens call the methods above by.
    public void setViewState(ViewState state) { setState(state); }
    public void setViewState(ViewState state, String message) { setState(state, message); }
    public void showState(ViewState state) { setState(state); }
    public void showState(ViewState state, String message) { setState(state, message); }
    public void setErrorType(ViewState state) { setState(state); }
    public void setErrorMode(ViewState state) { setState(state); }
    public void setErrorInfo(ViewState state, String message) { setState(state, message); }
    public void setStateWithMessage(ViewState state, String message) { setState(state, message); }
    public void setStateWithText(ViewState state, String message) { setState(state, message); }
    public void setStateMessage(ViewState state, String message) { setState(state, message); }
    public void setStateWithInfo(ViewState state, String message) { setState(state, message); }
    public void setStateWithInfo(ViewState state, String message, String hint) { setState(state, message, hint); }
    public void setStateWithTitleAndHint(ViewState state, String message, String hint) { setState(state, message, hint); }
    public boolean isShowingError() { return isErrorShown(); }
    public void showRetryButton(boolean visible, String text) { setButtonVisible(visible, text); }
    public void setBgColor(int colorResId) { setBackgroundResource(colorResId); }
    public void setBackgroundRes(int resId) { setBackgroundResource(resId); }
    public void setBackgroundColorResource(int colorResId) { setBackgroundResource(colorResId); }
}
