/*
 * Holder that pairs a TextView with a label, a selected flag that starts false, and a boxed id
 * that stays null until it is set.
 */
package com.sybelio.studycraft.view;

import android.widget.TextView;

public class AnswerItem {
	TextView view;
	String label;
	boolean selected = false;
	Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public TextView getView() {
		return view;
	}

	public void setView(TextView view) {
		this.view = view;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
