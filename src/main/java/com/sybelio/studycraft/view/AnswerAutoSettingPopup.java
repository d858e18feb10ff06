/*
 * Shows a dropdown popup with one answer-setting option. Tapping that option dismisses the popup
 * and then reports OPTION_FIRST to the registered listener. Showing the popup also brings the
 * anchor to the front and starts the optional fading background view, which resetAnimation puts
 * back. The dismiss listener is handed straight to the popup window.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sybelio.studycraft.R;

public class AnswerAutoSettingPopup implements View.OnClickListener {

	public interface OnAnswerSettingListener {
		public void onSettingSelected(int setting);
	}

	public static final int OPTION_FIRST = 0;
	public static final int OPTION_SECOND = 1;
	
	private PopupWindow popupWindow;
	private View contentView;
	private Context context;
	

	private TextView settingView;
	
	private OnAnswerSettingListener settingListener;
	private AlphaAnimationView animationView;
	
	public AnswerAutoSettingPopup(Context context) {
		super();
		// With a null context the constructor returns here and popupWindow stays null, so
		// showAsDropDown then does nothing.
		if (context != null) {
			this.context = context;
		} else {
			return;
		}
		contentView = LayoutInflater.from(this.context).inflate(R.layout.answer_auto_setting, null);
		
		// The popup is focusable (last argument true), so it takes key and touch input while open.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		// A non-null background, even an empty bitmap one, lets the popup close on outside touches
		// and the back key on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(this.context.getResources(), (Bitmap) null));
		initViews();
	}
	
	
	private void initViews() {
		// Only this first option gets a click handler, and its id must exist in the
		// answer_auto_setting layout.
		settingView = (TextView)contentView.findViewById(R.id.auto_answer_setting_1);
		settingView.setOnClickListener(this);
	}
	
	
	public void setAnimationView(AlphaAnimationView animationView) {
		this.animationView = animationView;
	}


	public void setOnSettingListener(OnAnswerSettingListener listener) {
		settingListener = listener;
	}


	public void showAsDropDown(View anchor, int xoff, int yoff) {
		if (popupWindow != null) {
			// 显示方式
			popupWindow.showAsDropDown(anchor, xoff, yoff);
			// 遮住下层的view
			anchor.bringToFront();
			// 执行背景动画
			if (animationView != null) {
				animationView.startAlphaAnimation();
			}
		}
	}
	
	
	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		popupWindow.setOnDismissListener(listener);
	}
	
	public void resetAnimation() {
		if (animationView != null) {
			animationView.resetAlphaAnimation();
		}
	}


	@Override
	public void onClick(View v) {
		// Dismissing first means the popup's dismiss listener runs before onSettingSelected.
		popupWindow.dismiss();
		switch (v.getId()) {
		case R.id.auto_answer_setting_1:
			if (settingListener != null) {
				settingListener.onSettingSelected(OPTION_FIRST);
			}
			
			break;

		default:
			break;
		}
		
	}
}
