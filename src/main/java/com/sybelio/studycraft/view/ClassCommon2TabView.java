/*
 * A two-tab switcher that finds its child views by fixed ids once inflated from XML, then sends a
 * tap on either tab button to selectTab and to an optional listener. selectTab marks the chosen
 * tab's text and indicator image as selected and the other tab's as unselected. It then writes the
 * index to a preference key that Common2TabView and Common3TabView also write, so the key holds
 * whichever tab was chosen last in any of them. The styling setters apply each value to both tab
 * texts at once.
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
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

public class ClassCommon2TabView extends LinearLayout implements View.OnClickListener
{
    /**
     * Tab indices. onClick and selectTab use the literals 0 and 1, not these constants, so these
     * values must stay in step with them.
     */
    public static final int LEFT_TAB = 0;
    public static final int RIGHT_TAB = 1;
    private View leftButton;
    private View rightButton;
    private TextView leftText;
    private TextView rightText;
    private ImageView leftSelected;
    private ImageView rightSelected;
    /**
     * Optional. While it is null, a tap only changes the selection and the stored preference.
     */
    private OnTabSelectListener listener = null;
    
    public ClassCommon2TabView(Context context)
    {
        super(context);
    }
    
    public ClassCommon2TabView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * The child fields are set only here, so the view must be inflated from a layout that holds
     * all six ids before any setter is called. A view built only through a constructor in code
     * leaves every field null.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        leftButton = findViewById(R.id.tab_left_bt);
        rightButton = findViewById(R.id.tab_right_bt);
        leftText = (TextView)findViewById(R.id.tab_left_text);
        rightText = (TextView)findViewById(R.id.tab_right_text);
        leftSelected = (ImageView)findViewById(R.id.tab_left_selected);
        rightSelected = (ImageView)findViewById(R.id.tab_right_selected);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public void setTexts(String left, String right)
    {
        leftText.setText(left);
        rightText.setText(right);
    }
    
    public void setTextSize(float size)
    {
        leftText.setTextSize(size);
        rightText.setTextSize(size);
    } 
    
    /**
     * setBackgroundResource can replace a view's padding with the padding of the new drawable, so
     * the 4dp padding on all four sides is applied afterwards. Swapping the two steps would let
     * the background's padding win.
     */
    public void setTabBackgrounds(int left, int right)
    {
        leftText.setBackgroundResource(left);
        rightText.setBackgroundResource(right);
        leftText.setPadding(StringUtils.dipToPx(getContext(), 4.0f), StringUtils.dipToPx(getContext(), 4.0f), StringUtils.dipToPx(getContext(), 4.0f), StringUtils.dipToPx(getContext(), 4.0f));
        rightText.setPadding(StringUtils.dipToPx(getContext(), 4.0f), StringUtils.dipToPx(getContext(), 4.0f), StringUtils.dipToPx(getContext(), 4.0f), StringUtils.dipToPx(getContext(), 4.0f));
    }
    
    public void setTextColor(int color)
    {
        leftText.setTextColor(color);
        rightText.setTextColor(color);
    }
    
    public void setTextColorList(ColorStateList list)
    {
        leftText.setTextColor(list);
        rightText.setTextColor(list);
    }

    /**
     * -1 means no icon and clears all four compound drawables of that tab, not only the left one.
     * setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws nothing without bounds,
     * so each drawable is first given its intrinsic size.
     */
    public void setTabIcons(int leftIcon, int rightIcon)
    {
        if (leftIcon != -1)
        {
            Drawable d = getResources().getDrawable(leftIcon);
            d.setBounds(0, 0 , d.getIntrinsicWidth(), d.getIntrinsicHeight());
            leftText.setCompoundDrawables(d, null, null, null);
        }
        else
        {
            leftText.setCompoundDrawables(null, null, null, null);
        }
        
        if (rightIcon != -1)
        {
            Drawable d = getResources().getDrawable(rightIcon);
            d.setBounds(0, 0 , d.getIntrinsicWidth(), d.getIntrinsicHeight());
            rightText.setCompoundDrawables(d, null, null, null);
        }
        else
        {
            rightText.setCompoundDrawables(null, null, null, null);
        }
    }
    
    /**
     * Puts the notice drawable on the right of the right tab's text. This replaces all four
     * compound drawables, so it removes a left icon set by setTabIcons, and a later setTabIcons
     * call for the right tab removes the notice in turn.
     */
    public void setNoticeVisible(boolean b)
    {
        if (b)
        {
            Drawable d = getResources().getDrawable(R.drawable.noticeicon);
            rightText.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
        }
        else
        {
            rightText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * The tab is selected before the listener runs, so a listener that reads the view or the
     * preference already sees the new index. Clicks from any other view match no case and do
     * nothing.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.tab_left_bt:
            this.selectTab(0);
            if (null != listener)
            {
                listener.onTabSelected(0);
            }
            break;
        case R.id.tab_right_bt:
            this.selectTab(1);
            if (null != listener)
            {
                listener.onTabSelected(1);
            }
            break;
        }
    }
    
    /**
     * Any value other than 0 selects the right tab, so 5 acts like 1, yet the raw value is what
     * gets stored. A direct call does not notify the listener.
     */
    public void selectTab(int which)
    {
        if (which == 0)
        {
            leftText.setSelected(true);
            leftSelected.setSelected(true);
            rightText.setSelected(false);
            rightSelected.setSelected(false);
        }
        else
        {
            leftText.setSelected(false);
            leftSelected.setSelected(false);
            rightText.setSelected(true);
            rightSelected.setSelected(true);
        }
        PreferenceUtils.putInt("shared_preferences_set", "tab_which", which);
    }
    
    public void setOnTabSelectListener(OnTabSelectListener l)
    {
        listener = l;
    }
    
    public static interface OnTabSelectListener
    {
        void onTabSelected(int which);
    }
}
