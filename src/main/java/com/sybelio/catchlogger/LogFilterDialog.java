package com.sybelio.catchlogger;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sybelio.library.R;
import com.sybelio.log.model.LogLevel;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Dialog for selecting filter log level.
 * 
 */
public class LogFilterDialog extends Dialog {

	/**
	 * Builder for Dialog box that handles filter log level selection.
	 */
	public static class Builder {
		private LogFilterDialog dialog = null;
		private LevelListener listener = null;
		private Context context = null;

		public Builder(Context context, LevelListener listener) {
			this.context = context;
			this.listener = listener;

			// The dialog is built right away, so setWindowType and show act on an existing
			// instance.
			createDialog();
		}

		/**
		 * Generates the Dialog that this Builder will return.
		 */
		protected void createDialog() {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialog = new LogFilterDialog(this.context, R.style.Dialog);
			// The dialog keeps the listener to read the current level on show and report a new one
			// on click.
			dialog.listener = listener;
			dialog.builder = this;
			View layout = inflater.inflate(R.layout.filter_dialog, null);
			dialog.setContentView(layout);

			// Each level maps to its radio image. updateButtons walks this map to set the
			// highlight.
			dialog.levelButtons.put(LogLevel.verbose, (ImageView) layout
					.findViewById(R.id.list_item_verbose_button));
			dialog.levelButtons.put(LogLevel.debug, (ImageView) layout
					.findViewById(R.id.list_item_debug_button));
			dialog.levelButtons.put(LogLevel.info, (ImageView) layout
					.findViewById(R.id.list_item_info_button));
			dialog.levelButtons.put(LogLevel.warn, (ImageView) layout
					.findViewById(R.id.list_item_warn_button));
			dialog.levelButtons.put(LogLevel.error, (ImageView) layout
					.findViewById(R.id.list_item_error_button));
			dialog.levelButtons.put(LogLevel.special, (ImageView) layout
					.findViewById(R.id.list_item_special_button));

			// Every row shares one listener that maps the row id to a level.
			layout.findViewById(R.id.list_item_verbose_layout)
					.setOnClickListener(dialog.clickListener);
			layout.findViewById(R.id.list_item_debug_layout)
					.setOnClickListener(dialog.clickListener);
			layout.findViewById(R.id.list_item_info_layout)
					.setOnClickListener(dialog.clickListener);
			layout.findViewById(R.id.list_item_warn_layout)
					.setOnClickListener(dialog.clickListener);
			layout.findViewById(R.id.list_item_error_layout)
					.setOnClickListener(dialog.clickListener);
			layout.findViewById(R.id.list_item_special_layout)
					.setOnClickListener(dialog.clickListener);

			layout.findViewById(R.id.filter_dialog_title_layout)
					.setBackgroundDrawable(null);
			layout.findViewById(R.id.filter_dialog_main_layout)
					.setBackgroundColor(
							this.context.getResources().getColor(
									android.R.color.transparent));
			layout.findViewById(R.id.filter_dialog_main_layout)
					.setBackgroundResource(R.drawable.dialog_full_holo_light);

			// 设置大小
			Display display = ((WindowManager) this.context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			WindowManager.LayoutParams windowParams = dialog.getWindow()
					.getAttributes();
			// The dialog is 90% of the display width. For example, 1080 px gives 972 px.
			windowParams.width = (int) (display.getWidth() * 9.0d / 10.0d);

			dialog.getWindow().setAttributes(windowParams);
		}

		/**
		 * Set the type of window as defined in {@link android.view.WindowManager.LayoutParams}.
		 * 
		 * @param type
		 *            One of {@link android.view.WindowManager.LayoutParams#TYPE_PHONE}, etc.
		 * @return The {@link Builder} object for chaining calls.
		 */
		public Builder setWindowType(int type) {
			if (dialog != null) {
				// A Dialog on a non-activity context needs a system window type, such as
				// TYPE_PHONE, set before showing.
				dialog.getWindow().setType(type);
			}
			return this;
		}

		/**
		 * Causes this Dialog to be displayed to the user.
		 * 
		 * @return The currently shown Dialog box.
		 */
		public LogFilterDialog show() {
			if (dialog != null) {
				dialog.show();
			}
			return dialog;
		}

	}

	/**
	 * Specifies an class with a callback method to be put add to the Dialog box created by this Builder. The listener only provides a notification method
	 * that is triggered when a level is selected from the list. It is up to the listener to set the level as the value for the current level in the
	 * LogBuffer to be filtered.
	 */
	public static interface LevelListener {
		/**
		 * Gets the currently selected level of the LogBuffer to filter from.
		 */
		LogLevel getLevel();

		/**
		 * Called when a new filter level has been selected from the Dialog box.
		 * 
		 * @param newLevel
		 *            The newly selected level of LogBuffer to filter.
		 */
		void onLevelSelected(LogLevel newLevel);

	}

	protected class FilterClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View view) {
			// An unknown id keeps the previous level, which is still reported and the dialog
			// closed.
			if (view.getId() == R.id.list_item_verbose_layout) {
				selectedLevel = LogLevel.verbose;
			} else if (view.getId() == R.id.list_item_debug_layout) {
				selectedLevel = LogLevel.debug;
			} else if (view.getId() == R.id.list_item_info_layout) {
				selectedLevel = LogLevel.info;
			} else if (view.getId() == R.id.list_item_warn_layout) {
				selectedLevel = LogLevel.warn;
			} else if (view.getId() == R.id.list_item_error_layout) {
				selectedLevel = LogLevel.error;
			} else if (view.getId() == R.id.list_item_special_layout) {
				selectedLevel = LogLevel.special;
			}
			// The highlight updates before the listener is notified, then the dialog closes.
			updateButtons();
			listener.onLevelSelected(selectedLevel);
			dismiss();
		}

	}

	private LevelListener listener = null;
	private Builder builder = null;
	private LogLevel selectedLevel = LogLevel.verbose;

	private Map<LogLevel, ImageView> levelButtons = new HashMap<LogLevel, ImageView>();
	private FilterClickListener clickListener = new FilterClickListener();

	/**
	 * Constructor that just accepts the Context for this Dialog box.
	 * 
	 * @param context
	 *            The Context for this Dialog box.
	 */
	private LogFilterDialog(Context context) {
		super(context);
	}

	/**
	 * Constructor that accepts the Context and theme id for this Dialog box.
	 * 
	 * @param context
	 *            The Context for this Dialog box.
	 * @param theme
	 *            The theme to use when building the Dialog box.
	 */
	private LogFilterDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Updates the level highlighting in the Dialog box.
	 */
	void updateButtons() {

		Set<Entry<LogLevel, ImageView>> set = levelButtons.entrySet();
		for (Entry<LogLevel, ImageView> entry : set) {
			// Exactly the selected level shows as selected. All others are reset to normal.
			if (entry.getKey() != selectedLevel) {
				entry.getValue()
						.setImageResource(R.drawable.ratio_button_normal);
			} else {
				entry.getValue()
						.setImageResource(R.drawable.ratio_button_selected);
			}
		}

	}

	/**
	 * Method override to dismiss the dialog.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * Method override to show the dialog.
	 */
	@Override
	public void show() {
		// Reloads the level from the listener on every show, so the highlight matches the current
		// filter. The listener must be non-null.
		selectedLevel = listener.getLevel();
		updateButtons();
		super.show();
	}

}
