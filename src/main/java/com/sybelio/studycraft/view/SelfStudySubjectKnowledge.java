/*
 * One row of a knowledge-point tree: the name, a state icon that marks expanded or collapsed and
 * optionally a connecting line, a "new" badge and a crown for the achievement level. The setters
 * are layered: setKnowledgeWithAchievement calls setKnowledgeStateWithLine, which calls
 * bindKnowledge. Each later step may overwrite the icon background set by the step before it. The
 * fields are bound in onFinishInflate, so the setters work only after inflation.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;

public class SelfStudySubjectKnowledge extends LinearLayout {

	private LinearLayout knowledgeLayout;

	private ImageView stateIcon;

	private TextView nameText;

	private ImageView newBadge;
	
	private ImageView achievementIcon;

	public SelfStudySubjectKnowledge(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelfStudySubjectKnowledge(Context context) {
		super(context, null);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		this.knowledgeLayout = (LinearLayout) this.findViewById(R.id.self_subject_knowledge_layout);
		this.stateIcon = (ImageView) this.findViewById(R.id.knowledge_point_state_top);
		this.nameText = (TextView) this.findViewById(R.id.self_knowledge_name);
		this.newBadge = (ImageView) this.findViewById(R.id.knowledge_point_new);
		this.achievementIcon = (ImageView)this.findViewById(R.id.knowledge_point_achievement);
	}

	public void setItemClickListener(OnClickListener listener) {
		// Both the state icon and the row layout forward taps to the same listener.
		stateIcon.setOnClickListener(listener);
		knowledgeLayout.setOnClickListener(listener);
	}

	public void setKnowledgeStateWithLine(String content, boolean hasItem, boolean isNew, boolean isLast,
			boolean hasLine) {
		bindKnowledge(content, hasItem, isNew);
		// At most one of these three conditions can hold, and they override the bindKnowledge
		// background. For example, hasItem, isLast and no line keeps the plain "less" icon, while
		// hasItem, isLast and a line gives the less_line icon.
		if (hasItem && !isLast && !hasLine) {
			stateIcon.setBackgroundResource(R.drawable.self_subject_knowledge_less_child);
		}
		if (!hasItem && hasLine && isLast) {
			stateIcon.setBackgroundResource(R.drawable.self_subject_more_line);
		}
		
		if(hasItem && hasLine && isLast){
			stateIcon.setBackgroundResource(R.drawable.self_subject_less_line);
		}

	}

	public void bindKnowledge(String content, boolean hasItem, boolean isNew) {
		nameText.setText(content);
		// hasItem chooses between the "less" and "more" icons, which setExpanded also uses for
		// expanded and collapsed.
		if (hasItem) {
			stateIcon.setBackgroundResource(R.drawable.self_subject_knowledge_less);
		} else {
			stateIcon.setBackgroundResource(R.drawable.self_subject_knowledge_more);
		}
		if (isNew) {
			newBadge.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE, so the badge keeps its space and the row layout does not
			// shift.
			newBadge.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setKnowledgeWithAchievement(String content, boolean hasItem, boolean isNew, boolean isLast,
			boolean hasLine, int achievementLevel){
		setKnowledgeStateWithLine(content, hasItem, isNew, isLast,hasLine);
		// The icon is made visible first so that levels 1 to 3 show. Level 0 hides it, and any
		// other level leaves it visible with its previous image.
		achievementIcon.setVisibility(View.VISIBLE);
		switch(achievementLevel){
		case 0:
			achievementIcon.setVisibility(View.INVISIBLE);
			break;
		case 1:
			achievementIcon.setImageResource(R.drawable.self_study_crown_copper);
			break;
		case 2:
			achievementIcon.setImageResource(R.drawable.self_study_crown_silver);
			break;
		case 3:
			achievementIcon.setImageResource(R.drawable.self_study_crown_gold);
			break;
		}
	}

	/**
	 * This sets only the plain expanded or collapsed icon, replacing any line variant set earlier.
	 */
	public void setExpanded(boolean isExpanded) {
		if (isExpanded) {
			stateIcon.setBackgroundResource(R.drawable.self_subject_knowledge_less);
		} else {
			stateIcon.setBackgroundResource(R.drawable.self_subject_knowledge_more);
		}
	}

	public void setVisible(int visibility) {
		setVisibility(visibility);
	}

	public interface OnVisibilityChangeListener {
		public void onVisibilityChanged(int visibility);
	}

}
