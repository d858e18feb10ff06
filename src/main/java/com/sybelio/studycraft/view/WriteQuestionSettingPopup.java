/*
 * Popup menu whose entries report a setting code to a listener. The setters only change flags.
 * show applies them through updateViews, which also rereads the night-mode preference and restyles
 * every entry, so any change takes effect at the next show. A tap dismisses the popup before
 * reporting the tapped entry's code. The popup registers no dismiss listener of its own: callers
 * pass one with setOnDismissListener, and can call restoreAnimation to fade the animation view
 * out.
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
import com.sybelio.util.PreferenceUtils;

/**
 * Drop-down menu of up to three entries. Which entries appear is decided on each show from
 * showSetting1, showNightMode and collectState.
 */
public class WriteQuestionSettingPopup implements View.OnClickListener {

	private Context context;
	private View contentView;
	private PopupWindow popupWindow;

	public static final int COLLECT_NONE = 0;
	public static final int COLLECT_CANCEL = 1;
	public static final int COLLECT_ADD = 2;

	public static final int SETTING_FIRST = 0;
	public static final int SETTING_NIGHT_MODE = 1;
	public static final int SETTING_COLLECT = 2;

	/**
	 * COLLECT_NONE hides the collect entry and its divider. COLLECT_CANCEL and COLLECT_ADD show
	 * the entry with different text and icons.
	 */
	private int collectState = COLLECT_NONE;

	private TextView setting1Text;
	private TextView nightModeText;
	private TextView collectText;
	private View settingBackground;
	private View divider;
	private View divider1;
	private boolean showSetting1 = true;
	private boolean showNightMode = true;

	public WriteQuestionSettingPopup(Context context) {
		// The one-argument constructor shows the night-mode entry by default.
		this(context, true);
	}

	public void setShowNightMode(boolean showNightMode) {
		this.showNightMode = showNightMode;
	}

	public void setCollectState(int collectState) {
		this.collectState = collectState;
	}

	public void setShowSetting1(boolean showSetting1) {
		this.showSetting1 = showSetting1;
	}

	public WriteQuestionSettingPopup(Context context, boolean showNightMode) {

		// With a null context, popupWindow and every view stay null. show then does nothing, but
		// setOnDismissListener and setOptionEnabled throw NullPointerException.
		if (context == null) {
			return;
		}

		this.context = context;

		contentView = LayoutInflater.from(this.context).inflate(
				R.layout.write_question_setting, null);

		popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);

		popupWindow.setBackgroundDrawable(new BitmapDrawable(this.context
				.getResources(), (Bitmap) null));

		initViews(showNightMode);
	}

	private void initViews(boolean showNightMode) {
		// The constructor flag sets the starting value; setShowNightMode can still change it before
		// the next show.
		this.showNightMode = showNightMode;
		setting1Text = (TextView) contentView
				.findViewById(R.id.self_study_setting_1);
		nightModeText = (TextView) contentView
				.findViewById(R.id.self_study_setting_2);
		collectText = (TextView) contentView
				.findViewById(R.id.self_study_setting_3);
		settingBackground = contentView.findViewById(R.id.self_study_setting);
		divider = contentView.findViewById(R.id.setting_line);
		divider1 = contentView.findViewById(R.id.setting_line_1);

		setting1Text.setOnClickListener(this);
		nightModeText.setOnClickListener(this);
		collectText.setOnClickListener(this);
	}

	private AlphaAnimationView animationView;

	public void setAnimationView(AlphaAnimationView animationView) {
		this.animationView = animationView;
	}

	private SettingSelectListener selectListener;

	public void setSelectListener(SettingSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	public void show(View anchor, int xDistance, int yDistance) {
		if (popupWindow != null) {

			// updateViews runs before the popup opens, so the menu appears with the current flags
			// and theme.
			updateViews();

			popupWindow.showAsDropDown(anchor, xDistance, yDistance);
			// Raises the anchor view above its siblings in its parent's drawing order.
			anchor.bringToFront();

			if (animationView != null) {
				animationView.fadeIn();
			}
		}
	}

	private void updateViews() {
		boolean isNightMode = PreferenceUtils.getBoolean(
				"shared_preferences_set", "is_night_mode", false);
		// The preference is read on every show, so a night-mode switch made through this menu
		// shows up the next time the menu opens.
		applyTheme(isNightMode);
		if (showNightMode) {
			nightModeText.setVisibility(View.VISIBLE);
			// divider goes with the night-mode entry and divider1 with the collect entry, so each
			// hidden entry takes its separator with it.
			divider.setVisibility(View.VISIBLE);
		} else {
			nightModeText.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}

		if (showSetting1) {
			setting1Text.setVisibility(View.VISIBLE);
		} else {
			setting1Text.setVisibility(View.GONE);
		}

		switch (collectState) {
		case COLLECT_NONE:
			collectText.setVisibility(View.GONE);
			divider1.setVisibility(View.GONE);
			break;
		case COLLECT_CANCEL:
			collectText.setVisibility(View.VISIBLE);
			divider1.setVisibility(View.VISIBLE);
			collectText.setText("取消收藏");
			collectText.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.has_collect_question, 0, 0, 0);
			break;
		case COLLECT_ADD:
			collectText.setVisibility(View.VISIBLE);
			divider1.setVisibility(View.VISIBLE);
			collectText.setText("收藏至错题本");
			collectText.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.no_collect_question, 0, 0, 0);
			break;
		// Any other collectState value leaves the collect entry exactly as it was the last time it
		// was shown.
		default:
			break;
		}
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
		popupWindow.setOnDismissListener(onDismissListener);

	}

	public void restoreAnimation() {
		if (animationView != null) {
			animationView.fadeOut();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Dismissing comes first, so the listener is called with the menu already closed.
		popupWindow.dismiss();

		switch (v.getId()) {
		case R.id.self_study_setting_1:
			if (selectListener != null) {
				selectListener.onSettingSelected(SETTING_FIRST);
			}
			break;
		case R.id.self_study_setting_2:
			if (selectListener != null) {
				selectListener.onSettingSelected(SETTING_NIGHT_MODE);
			}
			break;
		case R.id.self_study_setting_3:
			if (selectListener != null) {
				selectListener.onSettingSelected(SETTING_COLLECT);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sets the background, the text and divider colours, and the toggle entry's label and icon. In
	 * night mode the toggle entry offers day mode, and in day mode it offers night mode.
	 */
	public void applyTheme(boolean isNightMode) {
		if (isNightMode) {
			settingBackground
					.setBackgroundResource(R.drawable.write_question_night_mode_setting);
			setting1Text.setTextColor(0xffb8b8b8);
			nightModeText.setTextColor(0xffb8b8b8);
			collectText.setTextColor(0xffb8b8b8);
			nightModeText.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.sunny_mode_settings, 0, 0, 0);
			nightModeText.setText("日间模式");
			divider.setBackgroundColor(0xff000000);
			divider1.setBackgroundColor(0xff000000);
		} else {
			settingBackground
					.setBackgroundResource(R.drawable.self_study_pop_windows_bg);
			setting1Text.setTextColor(0xff4d4d4d);
			nightModeText.setTextColor(0xff4d4d4d);
			collectText.setTextColor(0xff4d4d4d);
			nightModeText.setText("夜间模式");
			nightModeText.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.night_mode_settings, 0, 0, 0);
			divider.setBackgroundColor(0xffbdc3c7);
			divider1.setBackgroundColor(0xffbdc3c7);
		}
	}

	public interface SettingSelectListener {

		void onSettingSelected(int setting);

	}


	/** The first entry ("option") of the exam screen's menu. */
	public void setOptionVisibility(int visibility) {
		// Any value other than View.VISIBLE, INVISIBLE included, hides the entry, and only from
		// the next show.
		setShowSetting1(visibility == View.VISIBLE);
	}

	public void setOptionEnabled(boolean enabled) {
		// Unlike the visibility setter, this acts on the view at once, so it also changes a menu
		// that is already showing.
		setting1Text.setEnabled(enabled);
	}
}
