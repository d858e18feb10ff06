/*
 * Lists the subjects a user can pick for a challenge, each with an icon, a name and a choose
 * button that is enabled per subject. The hosting context becomes the selection listener when it
 * implements OnSubjectSelectedListener, and button taps pass the bound subject to it. Each icon is
 * picked by turning the subject id into an index of subjectIcons.
 */
package com.sybelio.studycraft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.RivalInfoResponse.SubjectInfo;

import java.util.ArrayList;
import java.util.List;

public class SubjectChallengeAdapter extends BaseAdapter implements OnClickListener {

	private List<SubjectInfo> subjects = new ArrayList<SubjectInfo>();

	private OnSubjectSelectedListener listener;

	public void setSubjects(List<SubjectInfo> subjects) {
		this.subjects = subjects;
		notifyDataSetChanged();
	}

	private Context context = null;

	/**
	 * Indexed by numeric subject id; positions 0 and 1 hold the same icon, and position 6 is
	 * reached only through the special id "986".
	 */
	private int subjectIcons[] = { R.drawable.solo_subject_icon_chinese, R.drawable.solo_subject_icon_chinese, R.drawable.solo_subject_icon_math, R.drawable.solo_subject_icon_en, R.drawable.solo_subject_icon_phy, R.drawable.solo_subject_icon_chemo, R.drawable.solo_subject_icon_arts };

	public SubjectChallengeAdapter(Context context) {
		this.context = context;
		// If the context does not implement this interface, taps on the choose button do nothing.
		if (context instanceof OnSubjectSelectedListener) {
			listener = (OnSubjectSelectedListener) context;
		}
	}

	@Override
	public int getCount() {
		return subjects.size();
	}

	@Override
	public Object getItem(int position) {
		return getSubjectAt(position);
	}

	public SubjectInfo getSubjectAt(int position) {
		return subjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.person_challenge_subject_item, null);
			SubjectViewHolder holder = new SubjectViewHolder();
			holder.choiceButton = (TextView) convertView.findViewById(R.id.choice_subject);
			holder.icon = (ImageView) convertView.findViewById(R.id.subject_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.subject_name);

			// The listener is set once per inflated view; the tag set on each bind tells onClick
			// which subject the row now shows.
			holder.choiceButton.setOnClickListener(this);
			convertView.setTag(holder);
		}
		SubjectViewHolder holder = (SubjectViewHolder) convertView.getTag();
		SubjectInfo item = subjects.get(position);

		holder.choiceButton.setEnabled(item.enable);
		holder.choiceButton.setTag(item);
		holder.nameText.setText(item.name);
		// Id "986" maps to the last icon, index 6, and other ids must parse to 0 through 6; a
		// non-numeric id such as "x" logs the parse error and falls back to index 0.
		if ("986".equals(item.id)) {
			holder.icon.setImageResource(subjectIcons[6]);
		} else {
			int subId = 0;
			try {
				subId = Integer.valueOf(item.id);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			holder.icon.setImageResource(subjectIcons[subId]);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Reads the subject set by the latest bind of this row, not the one bound when the
		// listener was attached.
		SubjectInfo item = (SubjectInfo) v.getTag();
		if (null != listener) {
			listener.onSubjectSelected(item);
		}
	}

	public class SubjectViewHolder {
		public ImageView icon;
		public TextView nameText;
		public TextView choiceButton;
	}

	public interface OnSubjectSelectedListener {
		void onSubjectSelected(SubjectInfo item);
	}
}
