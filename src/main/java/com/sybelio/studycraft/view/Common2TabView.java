/*
 * A two-tab switcher that finds its children by id after XML inflation and sends a tap on either
 * button through selectTab and then to the optional listener. Selection shows only through the tab
 * texts' selected state, because selectTab sets both indicator images to GONE whatever the index.
 * Each selection is stored under the same preference key that ClassCommon2TabView and
 * Common3TabView write, so the key holds the last choice made in any of them.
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

public class Common2TabView extends LinearLayout implements View.OnClickListener
{
    /**
     * Tab indices. onClick and selectTab use the literals 0 and 1, so these values must stay in
     * step with them.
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
     * Optional. While it is null, a tap only updates the selection and the stored index.
     */
    private OnTabSelectListener listener = null;
    
    public Common2TabView(Context context)
    {
        super(context);
    }
    
    public Common2TabView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * The fields are set only here, so the view must come from a layout holding all six ids before
     * any other method is called.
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
     * The padding is set after the background because setBackgroundResource can replace padding
     * with the drawable's own padding.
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
     * -1 means no icon and clears all four compound drawables of that tab. Bounds are set because
     * setCompoundDrawables does not size the drawables itself.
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
     * Sets the background of both indicator images. The colour shows only while an indicator is
     * visible, and selectTab sets both to GONE.
     */
    public void setIndicatorColor(int color)
    {
        leftSelected.setBackgroundColor(color);
        rightSelected.setBackgroundColor(color);
    }

    /**
     * The tab is selected and stored before the listener is told, so the listener sees the new
     * state. Clicks from other views do nothing.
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
     * Only the text selection differs between the two branches. Any value other than 0 selects the
     * right tab, but the raw value is stored, and a direct call does not reach the listener.
     */
    public void selectTab(int which)
    {
        if (which == 0)
        {
            leftText.setSelected(true);
            leftSelected.setVisibility(View.GONE);
            rightText.setSelected(false);
            rightSelected.setVisibility(View.GONE);
        }
        else
        {
            leftText.setSelected(false);
            leftSelected.setVisibility(View.GONE);
            rightText.setSelected(true);
            rightSelected.setVisibility(View.GONE);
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
