/*
 * Binds the study-group entry screen for a user with no group: a header, join and create buttons,
 * and a freeze area with a countdown text and an icon. onFinishInflate stores the child views.
 * After that, the host attaches one shared click listener and drives the countdown and the create
 * button through the setters or the aliases at the end.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.util.StringUtils;
import com.sybelio.studycraft.R;

public class StudyGroupHomelessLayout extends LinearLayout{
    
    private TextView joinText;
    
    private TextView createText;
    
    private LinearLayout becomeFrzLayout;
    
    private TextView frzTimeText;
    
    private ImageView frzIcon;
    
    private CommonHeaderView headerView;
    
    Context context;
    
    public StudyGroupHomelessLayout(Context context) {
        super(context,null);
        this.context = context;
    }

    public StudyGroupHomelessLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    
    /**
     * Fields are filled only here, so the setters need inflation to have finished.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.headerView = (CommonHeaderView) findViewById(R.id.stuy_group_index_select_title);
        this.headerView.setLeftRightVisibility(0, 4);
        this.headerView.setLeftText("返回");
        this.headerView.setCenterText("学社竞技");
        this.headerView.setHeaderListener(new HomelessHeaderBackListener(this));
        this.joinText = (TextView)findViewById(R.id.study_group_index_select_jion);
        this.createText = (TextView)findViewById(R.id.study_group_index_select_create);
        this.becomeFrzLayout = (LinearLayout)findViewById(R.id.study_group_become_frz);
        this.frzTimeText = (TextView)findViewById(R.id.frz_time);
        this.frzIcon = (ImageView)findViewById(R.id.frz_ico);
    }
    
    /**
     * The join and create texts and the freeze icon share one listener; the countdown text and the
     * freeze layout itself get none.
     */
    public void setAllClickListeners(OnClickListener listener){
        this.joinText.setOnClickListener(listener);
        this.createText.setOnClickListener(listener);
        this.frzIcon.setOnClickListener(listener);
    }
    
    /**
     * Hiding uses INVISIBLE, so the freeze area keeps its space in the layout.
     */
    public void setFrzLayoutVisible(boolean visible){
        if(visible)
            this.becomeFrzLayout.setVisibility(View.VISIBLE);
        else
            this.becomeFrzLayout.setVisibility(View.INVISIBLE);
    }
    
    public void setFrzTime(String time) {
        this.frzTimeText.setText(""+time);
    }
    
    public void setCreateButtonActive(boolean active){
        // Setting a background resource can replace the view's padding with the drawable's own.
        // The 8dp padding on each side is therefore applied again right after, keeping the text
        // inset the same in both states.
        this.createText.setBackgroundResource(active?R.drawable.study_group_index_select_bt_active:R.drawable.study_group_index_select_bt_nomal);
        this.createText.setPadding(StringUtils.dipToPx(context, 8.0F), StringUtils.dipToPx(context, 8.0F), StringUtils.dipToPx(context, 8.0F), StringUtils.dipToPx(context, 8.0F));
    }
    
    public interface OnSelectedListener{
        void onSelected(int state);
    }
    

    // The names the study-group home calls the methods above by.
    public void setListener(OnClickListener listener) { setAllClickListeners(listener); }
    public void setCountdownText(String time) { setFrzTime(time); }
    public void setCountdownVisible(boolean visible) { setFrzLayoutVisible(visible); }
    /**
     * Enabled only swaps the create button's background and padding; the button stays clickable
     * either way.
     */
    public void setCreateEnabled(boolean enabled) { setCreateButtonActive(enabled); }
}
