/*
 * Drop-down list of ranking seasons. showWeeks fills a WeekRankSelectAdapter, a tap handled by
 * RankWeekItemClickListener selects that item's season number, and submit reports the number and
 * the matching item's name to the listener before closing. The adapter field is shared with that
 * click handler, so showWeeks has to run before any tap. All window work depends on the
 * constructor getting a non-null context.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.WeekRankSelectAdapter;
import com.sybelio.studycraft.api.StudentRankResponse;
import com.sybelio.util.StringUtils;

import java.util.List;

public class RankWeekPopup {

	public interface OnWeekSelectedListener {
		void onWeekSelected(int week, String name);
	}

	private Context context;
	private View contentView;

	private ListView weekList;

	private OnWeekSelectedListener listener;

	public void setOnWeekSelectedListener(OnWeekSelectedListener conditionListener) {
		this.listener = conditionListener;
	}

	private PopupWindow popupWindow;

	WeekRankSelectAdapter adapter;

	public RankWeekPopup(Context inContext) {
		// With a null context nothing is built and popupWindow stays null, so show does nothing.
		if (inContext != null) {
			context = inContext;
			contentView = LayoutInflater.from(context).inflate(R.layout.rank_week_sele_layout, null);

			weekList = (ListView) contentView.findViewById(R.id.rank_week_sele_list);
			weekList.setOnItemClickListener(new RankWeekItemClickListener(this));

			popupWindow = new PopupWindow(contentView, StringUtils.dipToPx(context, 210.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
		}
	}

	public void showWeeks(List<StudentRankResponse.SeasonItem> items) {
		adapter = new WeekRankSelectAdapter(context, items);
		// Every new list starts with selection -1, set before the adapter is attached.
		adapter.setSelectedIndex(-1);
		weekList.setAdapter(adapter);
	}

	public boolean isEmpty() {
		// True before showWeeks has run or when the list it got was empty.
		return adapter == null || adapter.getItems().size() <= 0;
	}

	public void show(View anchor, int xoff, int yoff) {
		if (popupWindow != null) {
			popupWindow.showAsDropDown(anchor, xoff, yoff);
			anchor.bringToFront();
		}
	}

	private PopupWindow.OnDismissListener dismissListener;

	public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
		popupWindow.setOnDismissListener(this.dismissListener);
	}

	final void submit() {
		int mWeek = adapter.getSelectedIndex();
		String mName = "";
		// Keeps the name of the item whose season string equals the selected number; with
		// duplicates the last match wins, and with no match the name stays empty. Example:
		// selection 3 matches season "3".
		for (int i = 0; i < adapter.getItems().size(); i++) {
			mName = adapter.getItems().get(i).getSeason().equals(mWeek + "") ? adapter.getItems().get(i).getName() : mName;
		}

		if (listener != null) {
			listener.onWeekSelected(mWeek, mName);
		}
		popupWindow.dismiss();
	}

}
