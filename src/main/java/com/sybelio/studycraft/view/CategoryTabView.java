/*
 * Three-tab selector in which each tab's tag holds its marker image, so the click handler can
 * reach the marker without a lookup. Clicking a tab, or calling selectTab, deselects the previous
 * tab and hides its marker, then selects the new tab, shows its marker and reports its index 0 to
 * 2 to the listener. Selecting the tab that is already selected does nothing.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sybelio.studycraft.R;

public class CategoryTabView extends LinearLayout implements View.OnClickListener{

	public static final int TAB_GROUP_1 = 0;
	public static final int TAB_GROUP_2 = 1;
	public static final int TAB_GROUP_3 = 2;

	private View tabGroup1;
	private View tabGroup2;
	private View tabGroup3;

	private ImageView select1Image;
	private ImageView select2Image;
	private ImageView select3Image;

	/**
	 * Null until the first selection; at most one tab is selected at a time.
	 */
	private View selectedTab;
	
	private OnTabSelectedListener tabListener = null;

	public CategoryTabView(Context context) {
		super(context);
	}

	public CategoryTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		tabGroup1 = findViewById(R.id.tab_group_1);
		tabGroup2 = findViewById(R.id.tab_group_2);
		tabGroup3 = findViewById(R.id.tab_group_3);

		select1Image = (ImageView) findViewById(R.id.select_1);
		select2Image = (ImageView) findViewById(R.id.select_2);
		select3Image = (ImageView) findViewById(R.id.select_3);

		// onClick casts each clicked tab's tag to View, so every tab needs its marker set here.
		tabGroup1.setTag(select1Image);
		tabGroup2.setTag(select2Image);
		tabGroup3.setTag(select3Image);
		
		tabGroup1.setOnClickListener(this);
		tabGroup2.setOnClickListener(this);
		tabGroup3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Repeated taps on the current tab fail this check, so the listener is not notified again.
		if (selectedTab != v) {
			if (selectedTab != null) {
				selectedTab.setSelected(false);
				((View)selectedTab.getTag()).setVisibility(View.INVISIBLE);
			}
			v.setSelected(true);
			((View)v.getTag()).setVisibility(View.VISIBLE);
			selectedTab = v;

			switch(v.getId()){
			case R.id.tab_group_1:
				if(tabListener != null){
					tabListener.onTabSelected(0);
				}
				break;
			case R.id.tab_group_2:
				if(tabListener != null){
					tabListener.onTabSelected(1);
				}
				break;
			case R.id.tab_group_3:
				if(tabListener != null){
					tabListener.onTabSelected(2);
				}
				break;
			}
		}
	}
	
	/**
	 * @param tab
	 *            如果已经被选中，无动作
	 */
	public void selectTab(int tab) {
		// Goes through onClick so a selection made in code also updates the markers and notifies
		// the listener; values outside 0 to 2 are ignored.
		if (tab == TAB_GROUP_1) {
			onClick(tabGroup1);
		} else if (tab == TAB_GROUP_2) {
			onClick(tabGroup2);
		} else if (tab == TAB_GROUP_3) {
			onClick(tabGroup3);
		}
	}
	
	public interface OnTabSelectedListener {
		public void onTabSelected(int position);
	}

	public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.tabListener = listener;
	}

	/** Shows the tab at index TAB_GROUP_1..3. */
	public void addTab(int tab) {
		(tab == TAB_GROUP_1 ? tabGroup1 : tab == TAB_GROUP_2 ? tabGroup2 : tabGroup3).setVisibility(View.VISIBLE);
	}
}
