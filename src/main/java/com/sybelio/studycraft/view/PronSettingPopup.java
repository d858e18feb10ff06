/*
 * Shows a small dropdown for choosing between two pronunciation options, each with a label and an
 * icon, and reports the choice as PRON_US or PRON_UK to a PronSelectListener. The popup is built
 * once in the constructor. show anchors it and fades in an optional AlphaAnimationView, a click
 * dismisses it before notifying the listener, and refreshSelection marks the option stored in
 * preferences. hide only fades the animation view out and does not dismiss the popup.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.util.PreferenceUtils;
import com.sybelio.util.StringUtils;

public class PronSettingPopup implements View.OnClickListener {
	private PopupWindow popup;

	private View contentView;
	private PronSelectListener listener;
	private TextView usLabel;
	private TextView ukLabel;

	private ImageView usIcon;
	private ImageView ukIcon;
	private Context context;

	private AlphaAnimationView animationView;

	public static final int PRON_US = 0;
	public static final int PRON_UK = 1;

	public interface PronSelectListener {
		void onPronSelected(int index);
	}

	public PronSettingPopup(Context context) {
		// With a null context nothing is built, popup stays null and show does nothing.
		if (context == null) {
			return;
		}
		this.context = context;
		contentView = LayoutInflater.from(this.context).inflate(
				R.layout.homework_pron_setting, null);
		// The popup is fixed at 150 dp wide with content height, and is focusable so it takes key
		// and touch input while open.
		popup = new PopupWindow(contentView,
				StringUtils.dipToPx(this.context, 150),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setTouchable(true);
		// An empty BitmapDrawable gives the popup a non-null background without drawing any image.
		popup.setBackgroundDrawable(new BitmapDrawable(this.context
				.getResources(), (Bitmap) null));
		initViews();
	}

	private void initViews() {
		usLabel = (TextView) contentView
				.findViewById(R.id.self_study_setting_1);
		ukLabel = (TextView) contentView
				.findViewById(R.id.self_study_setting_2);
		usIcon = (ImageView) contentView.findViewById(R.id.img_pro_us);
		ukIcon = (ImageView) contentView.findViewById(R.id.img_pro_uk);

		ukLabel.setVisibility(View.VISIBLE);

		// Clicks on both rows arrive at onClick, which tells them apart by view id.
		contentView.findViewById(R.id.lin_pro_us).setOnClickListener(this);
		contentView.findViewById(R.id.lin_pro_uk).setOnClickListener(this);

	}

	public void setAnimationView(AlphaAnimationView view) {
		animationView = view;
	}

	public void setPronSelectListener(PronSelectListener l) {
		listener = l;
	}

	public void show(View anchor, int x, int y) {
		if (popup != null) {
			popup.showAsDropDown(anchor, x, y);
			// bringToFront moves the anchor above its siblings in drawing order while the popup is
			// open.
			anchor.bringToFront();

			if (animationView != null) {
				animationView.fadeIn();
			}
		}
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener l) {
		popup.setOnDismissListener(l);
	}

	public void hide() {
		if (animationView != null) {
			animationView.fadeOut();
		}
	}

	@Override
	public void onClick(View v) {
		// The popup is dismissed before the listener runs, so the listener sees it already closed.
		popup.dismiss();

		switch (v.getId()) {
		case R.id.lin_pro_us:
			if (listener != null) {
				listener.onPronSelected(PRON_US);
			}
			break;
		case R.id.lin_pro_uk:
			if (listener != null) {
				listener.onPronSelected(PRON_UK);
			}
			break;
		default:
			break;
		}
	}

	public void refreshSelection() {
		// Reads the stored choice through PreferenceUtils under key us_uk_pro in
		// shared_preferences_set, defaulting to "us".
		String pron = PreferenceUtils.getString(
				"shared_preferences_set", "us_uk_pro",
				"us");

		// Both icons stay visible; the selected state and the blue label mark the chosen option.
		// Values other than "us" and "uk" leave the views as they were.
		if (StringUtils.isEqual(pron, "us")) {
			usIcon.setVisibility(View.VISIBLE);
			usIcon.setSelected(true);
			ukIcon.setVisibility(View.VISIBLE);
			ukIcon.setSelected(false);

			usLabel.setTextColor(context.getResources().getColor(
					R.color.normal_blue_color));
			ukLabel.setTextColor(context.getResources().getColor(
					R.color.pop_black_text_color));
		} else if (StringUtils.isEqual(pron, "uk")) {
			usIcon.setVisibility(View.VISIBLE);
			ukIcon.setVisibility(View.VISIBLE);
			ukIcon.setSelected(true);
			usIcon.setSelected(false);

			usLabel.setTextColor(context.getResources().getColor(
					R.color.pop_black_text_color));
			ukLabel.setTextColor(context.getResources().getColor(
					R.color.normal_blue_color));
		}
	}
}
