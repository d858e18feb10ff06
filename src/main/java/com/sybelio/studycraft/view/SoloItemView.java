/*
 * An expandable list row for one subject. Its header holds an icon, a name, a "new" badge and an
 * arrow, and a SubjectPKItemView grid of topics sits beneath it. bindItem fills the header and
 * pushes the topics, the daily limits and a select listener into the grid. setExpanded toggles the
 * grid and the arrow together. isExpanded reads the grid's visibility, so the expansion state
 * lives only in the view. Views are found in onFinishInflate, so binding must follow inflation.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.SeasonDetailResponse.SubjectInfo.TopicItem;

import java.util.List;

public class SoloItemView extends RelativeLayout{
	private TextView nameView;
	private ImageView icon;
	private ImageView arrow;
	private ImageView newBadge;
	private RelativeLayout subjectRow;
	private SubjectPKItemView subjectPanel;
	private Context context;

	public SoloItemView(Context context) {
		super(context);
		this.context = context;
	}

	public SoloItemView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		subjectRow = (RelativeLayout) findViewById(R.id.solo_subject_chinese);
		icon = (ImageView) findViewById(R.id.solo_subject_list_iv);
		nameView = (TextView) findViewById(R.id.solo_subject_list_name);
		arrow = (ImageView) findViewById(R.id.solo_subject_list_arrow);
		newBadge = (ImageView) findViewById(R.id.solo_subject_has_new);
		subjectPanel = (SubjectPKItemView) findViewById(R.id.solo_subject_hiden);

	}

	public void setItemClickListener(OnClickListener listener) {
	}

	/**
	 * The icon, name, topics and badge are all replaced on each call, so one row can be rebound
	 * for different subjects.
	 */
	public void bindItem(int iconRes, String name,
			List<TopicItem> subjects, SubjectPKItemView.SubjectSelectListener listener,
			boolean hasNew, int dailyLimit, int dailyLeft) {
		icon.setImageResource(iconRes);
		// Concatenating with "" turns a null name into the text "null" instead of throwing.
		nameView.setText("" + name);
		// The grid is filled before the listener is set. The listener is read only on a later item
		// tap, so this order does not change what is displayed.
		subjectPanel.showSubjects(subjects, dailyLimit, dailyLeft);
		subjectPanel.setListener(listener);
		if (hasNew) {
			newBadge.setVisibility(View.VISIBLE);
		} else {
			newBadge.setVisibility(View.GONE);
		}
	}

	public void setExpanded(boolean expand) {
		subjectPanel.setVisibility(expand ? View.VISIBLE : View.GONE);
		arrow.setImageResource(expand ? R.drawable.solo_subject_up_arrow
				: R.drawable.solo_subject_down_arrow);
	}

	/**
	 * The panel's visibility is the only record of the expanded state. setExpanded only uses
	 * VISIBLE and GONE, so anything other than VISIBLE counts as collapsed.
	 */
	public boolean isExpanded() {
		return subjectPanel.getVisibility() == View.VISIBLE;
	}
}
