/*
 * Three-tab bar whose buttons, labels and underline images come from XML and are found in
 * onFinishInflate. A tap on a button goes to onClick, which marks that tab's label as selected and
 * then tells the registered listener the tab index. setSelectedTab on its own changes the look
 * without notifying anyone. The host sets texts, backgrounds, icons and the underline colour
 * through the setters.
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

public class SubjectCommon3TabView extends LinearLayout implements View.OnClickListener{
    /**
     * Tab indices used by setSelectedTab and passed to OnTabSelectedListener.
     */
    public static final int TAB_LEFT = 0;
    public static final int TAB_CENTER = 1;
    public static final int TAB_RIGHT = 2;
    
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
     * Null until setOnTabSelectedListener runs; onClick checks for null, so taps before that only
     * change the selection.
     */
    private OnTabSelectedListener tabSelectedListener = null;

    public SubjectCommon3TabView(Context context) {
        super(context);
    }

    public SubjectCommon3TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clicks are wired on the button containers, not the labels, so onClick tells the tabs apart
     * by the container ids.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftButton = findViewById(R.id.tab_left_bt);
        centerButton = findViewById(R.id.tab_center_bt);
        rightButton = findViewById(R.id.tab_right_bt);
        leftText = (TextView) findViewById(R.id.tab_left_text);
        centerText = (TextView) findViewById(R.id.tab_center_text);
        rightText = (TextView) findViewById(R.id.tab_right_text);
        leftSelected = (ImageView) findViewById(R.id.tab_left_selected);
        centerSelected =(ImageView) findViewById(R.id.tab_center_selected);
        rightSelected = (ImageView) findViewById(R.id.tab_right_selected);
        
        leftButton.setOnClickListener(this);
        centerButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * 设置tab文字
     * 
     */
    public void setTabTexts(String leftText, String centerText, String rightText) {
        this.leftText.setText(leftText);
        this.centerText.setText(centerText);
        this.rightText.setText(rightText);
    }     
    
    /**
     * Backgrounds go on the labels, which carry the selected state set by setSelectedTab, so a
     * state-list resource can show the selected tab differently.
     */
    public void setTabBackgrounds(int leftResId, int centerResId, int rightResId) {
        this.leftText.setBackgroundResource(leftResId);
        this.centerText.setBackgroundResource(centerResId);
        this.rightText.setBackgroundResource(rightResId);
    }
    
    /**
     * -1 as a resource id clears that tab's icon; any other id is loaded and placed left of the
     * label. Bounds are set to the intrinsic size first because setCompoundDrawables draws at the
     * drawable's existing bounds.
     */
    public void setTabDrawables(int leftResId, int centerResId, int rightResId) {
        if(-1 != leftResId){
            Drawable leftDrawable = getResources().getDrawable(leftResId);  
            leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
            this.leftText.setCompoundDrawables(leftDrawable, null, null, null);
        } else {
            this.leftText.setCompoundDrawables(null, null, null, null);
        }
        
        if(-1 != centerResId){
            Drawable centerDrawable =  getResources().getDrawable(centerResId);  
            centerDrawable.setBounds(0, 0, centerDrawable.getIntrinsicWidth(), centerDrawable.getIntrinsicHeight());
            this.centerText.setCompoundDrawables(centerDrawable, null, null, null);
        }else {
            this.centerText.setCompoundDrawables(null, null, null, null);
        }
        
        if(-1 != rightResId){
            Drawable rightDrawable =  getResources().getDrawable(rightResId);
            rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
            this.rightText.setCompoundDrawables(rightDrawable, null, null, null);
        }else {
            this.rightText.setCompoundDrawables(null, null, null, null);
        }
        
    }
    
    /**
     * 设置被选中下划线的颜色
     * 
     * @param color
     */
    public void setSelectedColor(int color) {
        // All three underline images get the same colour; their visibility is set separately.
        leftSelected.setBackgroundColor(color);
        centerSelected.setBackgroundColor(color);
        rightSelected.setBackgroundColor(color);
    }

    /**
     * The look is updated before the listener is called, so the listener sees the new tab already
     * selected; ids other than the three buttons fall to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.tab_left_bt:
            setSelectedTab(TAB_LEFT);
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabSelected(TAB_LEFT);
            }
            break;
        case R.id.tab_right_bt:
            setSelectedTab(TAB_RIGHT);
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabSelected(TAB_RIGHT);
            }
            break;
        case R.id.tab_center_bt:
            setSelectedTab(TAB_CENTER);
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabSelected(TAB_CENTER);
            }
            break;
        default:
            break;
        }
    }
    
    
    /**
     * 设置当前被选中的tab
     * 
     * @param currentTab
     */
    public void setSelectedTab(int currentTab) {
        // All three labels are cleared first so that only one stays selected; a value other than
        // 0, 1 or 2 leaves none selected.
        rightText.setSelected(false);
        centerText.setSelected(false);
        leftText.setSelected(false);
        if (currentTab == TAB_LEFT) {
            leftText.setSelected(true);
        } else if (currentTab == TAB_RIGHT){
            rightText.setSelected(true);
        } else if (currentTab == TAB_CENTER){
            centerText.setSelected(true);
        }
    }

    /**
     * 设置中间提示是否可见
     * 
     */
    public void setCenterSelectedVisible(boolean visible) {
        // INVISIBLE keeps the underline's space; the left underline has no such toggle here.
        if (visible) {
            centerSelected.setVisibility(View.VISIBLE);
        } else {
            centerSelected.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置尾部提示是否可见
     * 
     */
    public void setRightSelectedVisible(boolean visible) {
        // Same rule as the center underline: hidden with INVISIBLE, so its space stays reserved.
        if (visible) {
            rightSelected.setVisibility(View.VISIBLE);
        } else {
            rightSelected.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * GONE removes the center button from layout, so it takes no space and can't be tapped.
     */
    public void hideCenterButton() {
        centerButton.setVisibility(View.GONE);
    }
    
    
    /**
     * tab选中事件监听器
     * 
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int tab);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications while taps still switch
     * tabs.
     */
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        tabSelectedListener = listener;
    }
}
