/*
 * Two-tab switcher with a left and a right button, each holding a label and an indicator image.
 * Clicking a button calls selectTab for that side, then notifies the OnTabSelectedListener, if one
 * is set, with TAB_LEFT or TAB_RIGHT. Calling selectTab directly changes the display without
 * notifying. The setters style both labels the same way, except backgrounds and icons, which take
 * one value per side. All of them need the children found in onFinishInflate.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.util.StringUtils;

public class Error2TabView extends LinearLayout implements View.OnClickListener {

    /**
     * Tab indices passed to selectTab and reported to the listener.
     */
    public static final int TAB_LEFT = 0x00;

    public static final int TAB_RIGHT = 0x01;

    private View leftButton, rightButton;

    private TextView leftText, rightText;

    private ImageView leftSelected, rightSelected;

    private OnTabSelectedListener tabListener = null;

    public Error2TabView(Context context) {
        super(context);
    }

    public Error2TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        leftButton = findViewById(R.id.tab_left_bt);
        rightButton = findViewById(R.id.tab_right_bt);
        leftText = (TextView) findViewById(R.id.tab_left_text);
        rightText = (TextView) findViewById(R.id.tab_right_text);
        leftSelected = (ImageView) findViewById(R.id.tab_left_selected);
        rightSelected = (ImageView) findViewById(R.id.tab_right_selected);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public void setTabTexts(String leftLabel, String rightRabel) {
        leftText.setText(leftLabel);
        rightText.setText(rightRabel);
    }

    public void setTabTextSize(float sp) {
        leftText.setTextSize(sp);
        rightText.setTextSize(sp);
    }

    /**
     * Setting a background resource can replace the view's padding with the drawable's own
     * padding. A 4 dp padding on every side is therefore applied again after both backgrounds are
     * set.
     */
    public void setTabBackgrounds(int leftBg, int rightBg) {
        leftText.setBackgroundResource(leftBg);
        rightText.setBackgroundResource(rightBg);
        leftText.setPadding(StringUtils.dipToPx(getContext(), 4), StringUtils.dipToPx(getContext(), 4), StringUtils.dipToPx(getContext(), 4),
                StringUtils.dipToPx(getContext(), 4));
        rightText.setPadding(StringUtils.dipToPx(getContext(), 4), StringUtils.dipToPx(getContext(), 4), StringUtils.dipToPx(getContext(), 4),
                StringUtils.dipToPx(getContext(), 4));
    }

    public void setTabTextColor(int color) {
        leftText.setTextColor(color);
        rightText.setTextColor(color);
    }

    public void setTabTextColor(ColorStateList colorStateList) {
        leftText.setTextColor(colorStateList);
        rightText.setTextColor(colorStateList);
    }

    /**
     * A value of -1 removes that side's icon. setCompoundDrawables draws with the drawable's
     * bounds as they are, so each icon is first bounded to its intrinsic size.
     */
    public void setTabIcons(int leftDrawableId, int rightDrawableId) {
        if (leftDrawableId != -1) {
            Drawable drawable = getResources().getDrawable(leftDrawableId);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            leftText.setCompoundDrawables(drawable, null, null, null);
        } else {
            leftText.setCompoundDrawables(null, null, null, null);
        }
        if (rightDrawableId != -1) {
            Drawable drawable = getResources().getDrawable(rightDrawableId);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            rightText.setCompoundDrawables(drawable, null, null, null);
        } else {
            rightText.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Colors both indicator images, whichever tab is selected.
     */
    public void setIndicatorColor(int color) {
        leftSelected.setBackgroundColor(color);
        rightSelected.setBackgroundColor(color);
    }

    /**
     * The selection is updated before the listener runs, so the listener sees the new selected
     * state. Clicks from any other id are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_left_bt:
                selectTab(TAB_LEFT);
                if (tabListener != null) {
                    tabListener.onTabSelected(TAB_LEFT);
                }
                break;
            case R.id.tab_right_bt:
                selectTab(TAB_RIGHT);
                if (tabListener != null) {
                    tabListener.onTabSelected(TAB_RIGHT);
                }
                break;
        }
    }

    /**
     * Any value other than TAB_LEFT selects the right tab. The selected flag on each label lets a
     * color state list passed to setTabTextColor show the two tabs differently.
     */
    public void selectTab(int tab) {
        if (tab == TAB_LEFT) {
            leftText.setSelected(true);
            leftSelected.setVisibility(View.GONE);
            rightText.setSelected(false);
            rightSelected.setVisibility(View.GONE);
        } else {
            leftText.setSelected(false);
            leftSelected.setVisibility(View.GONE);
            rightText.setSelected(true);
            rightSelected.setVisibility(View.GONE);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * Receives the index of the tab the user clicked.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int tabIndex);
    }
}
