/*
 * A three-tab switcher that finds its children by id after XML inflation and maps a tap on each of
 * its three buttons to index 0, 1 or 2. It then calls selectTab and the optional listener.
 * selectTab clears all three texts, selects one and stores the index under the preference key the
 * two-tab views also write. The indicator images are not touched by selectTab; their visibility
 * changes only through setCenterIndicatorVisible and setRightIndicatorVisible, and hideCenterTab
 * removes the middle button from the row.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.util.PreferenceUtils;

public class Common3TabView extends LinearLayout implements View.OnClickListener
{
    /**
     * Right is 2 and center is 1, and onClick passes these same literals, so the constants and the
     * switch must agree.
     */
    public static final int LEFT_TAB = 0;
    public static final int CENTER_TAB = 1;
    public static final int RIGHT_TAB = 2;
    private View leftButton;
    private View centerButton;
    private View rightButton;
    private TextView leftText;
    private TextView centerText;
    private TextView rightText;
    private ImageView leftSelected;
    private ImageView centerSelected;
    private ImageView rightSelected;
    /**
     * Optional. While it is null, a tap only updates the selection and the stored index.
     */
    private OnTabSelectListener listener = null;
    
    public Common3TabView(Context context)
    {
        super(context);
    }
    
    public Common3TabView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * The fields are set only here, so the layout must hold all nine ids before any other method
     * runs.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        leftButton = findViewById(R.id.tab_left_bt);
        centerButton = findViewById(R.id.tab_center_bt);
        rightButton = findViewById(R.id.tab_right_bt);
        leftText = (TextView)findViewById(R.id.tab_left_text);
        centerText = (TextView)findViewById(R.id.tab_center_text);
        rightText = (TextView)findViewById(R.id.tab_right_text);
        leftSelected = (ImageView)findViewById(R.id.tab_left_selected);
        centerSelected = (ImageView)findViewById(R.id.tab_center_selected);
        rightSelected = (ImageView)findViewById(R.id.tab_right_selected);
        leftButton.setOnClickListener(this);
        centerButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public void setTexts(String left, String center, String right)
    {
        leftText.setText(left);
        centerText.setText(center);
        rightText.setText(right);
    }
    
    /**
     * Unlike the two-tab views, no padding is set afterwards, so any padding carried by each
     * background drawable applies.
     */
    public void setTabBackgrounds(int left, int center, int right)
    {
        leftText.setBackgroundResource(left);
        centerText.setBackgroundResource(center);
        rightText.setBackgroundResource(right);
    }

    /**
     * Each tab is handled on its own. -1 clears all four compound drawables of that tab, and
     * bounds are set because setCompoundDrawables does not size the drawables.
     */
    public void setTabIcons(int leftIcon, int centerIcon, int rightIcon)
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
        
        if (centerIcon != -1)
        {
            Drawable d = getResources().getDrawable(centerIcon);
            d.setBounds(0, 0 , d.getIntrinsicWidth(), d.getIntrinsicHeight());
            centerText.setCompoundDrawables(d, null, null, null);
        }
        else
        {
            centerText.setCompoundDrawables(null, null, null, null);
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
     * Colours only the left and right indicator images; the center indicator keeps its own
     * background.
     */
    public void setIndicatorColor(int color)
    {
        leftSelected.setBackgroundColor(color);
        rightSelected.setBackgroundColor(color);
    }

    /**
     * The case order is not the tab order: the right button gives 2 and the center button gives 1.
     * The state is updated before the listener is told.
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
            this.selectTab(2);
            if (null != listener)
            {
                listener.onTabSelected(2);
            }
            break;
        case R.id.tab_center_bt:
            this.selectTab(1);
            if (null != listener)
            {
                listener.onTabSelected(1);
            }
            break;
        }
    }
    
    /**
     * Clearing all three first leaves at most one tab selected. A value outside 0 to 2, such as 3,
     * leaves none selected and is still stored.
     */
    public void selectTab(int which)
    {
        rightText.setSelected(false);
        centerText.setSelected(false);
        leftText.setSelected(false);
        if (which == 0)
        {
            leftText.setSelected(true);
        }
        else if (which == 2)
        {
            rightText.setSelected(true);
        }
        else if (which == 1)
        {
            centerText.setSelected(true);
        }
        PreferenceUtils.putInt("shared_preferences_set", "tab_which", which);
    }
    
    /**
     * INVISIBLE rather than GONE keeps the indicator's space, so the row does not shift when it is
     * toggled.
     */
    public void setCenterIndicatorVisible(boolean b)
    {
        if (b)
        {
            centerSelected.setVisibility(View.VISIBLE);
        }
        else
        {
            centerSelected.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Like the center toggle, this uses INVISIBLE so the right indicator keeps its place in the
     * layout.
     */
    public void setRightIndicatorVisible(boolean b)
    {
        if (b)
        {
            rightSelected.setVisibility(View.VISIBLE);
        }
        else
        {
            rightSelected.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * GONE takes the button out of layout entirely. selectTab(1) still marks the hidden center
     * text as selected.
     */
    public void hideCenterTab()
    {
        centerButton.setVisibility(View.GONE);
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
