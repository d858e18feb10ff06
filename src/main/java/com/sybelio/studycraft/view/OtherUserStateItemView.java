/*
 * Shows one dated entry in a user's activity list, with one inflated text row per detail string
 * under the date.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;

import java.util.List;

public class OtherUserStateItemView extends LinearLayout{

	private TextView dateText;
	private LinearLayout detailLayout;
	
	public OtherUserStateItemView(Context context) {
		super(context);
	}
	
	public OtherUserStateItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		dateText = (TextView) findViewById(R.id.other_state_date);
		detailLayout = (LinearLayout) findViewById(R.id.other_user_detail);
	}
	
	/**
	 * Needs onFinishInflate to have found the views. Rows are appended, so binding the same view
	 * again adds to the rows already there.
	 */
	public void bindState(String date,List<String> details){
		dateText.setText(date);
		for(int i=0;i<details.size();i++){
			View view = LayoutInflater.from(getContext()).inflate(R.layout.other_user_self_base_detail_item, null);
			TextView infoText = (TextView) view.findViewById(R.id.other_detail_info);
			infoText.setText(details.get(i));
			detailLayout.addView(view);
		}
		
	}
}
