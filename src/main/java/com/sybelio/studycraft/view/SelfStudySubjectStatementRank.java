/*
 * Shows the user's standing in one subject, derived from a fraction: a tier label, a coloured
 * percentage, a tier image and a sentence naming the percentage of peers beaten. setRankInfo does
 * all the work and re-shows views that its low-data branch may have hidden on an earlier call. The
 * child views are bound in onFinishInflate, so setRankInfo works only after inflation.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;

public class SelfStudySubjectStatementRank extends RelativeLayout {

	private ImageView rankImage;

	private TextView rankName;

	private TextView rankRate;
	
	private TextView statementText;
	
	private LinearLayout rankRateLayout;

	public SelfStudySubjectStatementRank(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelfStudySubjectStatementRank(Context context) {
		super(context, null);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		
		this.statementText = (TextView)this.findViewById(R.id.self_subject_statement);
		this.rankName = (TextView) this.findViewById(R.id.self_subject_rank_name);
		this.rankRate = (TextView) this.findViewById(R.id.self_subject_rank_rate);
		this.rankRateLayout = (LinearLayout)this.findViewById(R.id.self_subject_rank_rate_layout);
		this.rankImage = (ImageView) this.findViewById(R.id.self_subject_rank_image);
	}

	public void setItemClickListener(OnClickListener listener) {

	}

	public void setRankInfo(String gradeName, String subjectName, double rank, String rankName,
			Typeface typeface) {
		// Converts the fraction to a whole percentage of peers beaten. For example, 0.25 gives 75,
		// 0.004 gives round(99.6) = 100, and 1.0 gives 0. Math.round returns a long here, which
		// the cast narrows to int.
		int rankInt = (int) Math.round((1 - rank) * 100);
		int rankColor = 0;
		int rankImage = 0;
		// A result of 0 is treated as too little data: it shows an encouragement message and hides
		// the rate and the sentence. This branch leaves the tier image untouched.
		if (rankInt == 0) {
			this.rankName.setText("答题量太少,继续努力吧");
			this.rankName.setTextColor(getResources().getColor(R.color.self_study_subject_rank_no));
			this.rankRateLayout.setVisibility(View.GONE);
			this.rankName.setBackgroundResource(R.drawable.self_rank_below_bg);
			this.statementText.setVisibility(View.GONE);
		}else{
			// Tiers: 80 and above gets the top label, colour and image, 50 to 79 the middle label,
			// and below 50 (including negatives from rank > 1) the bottom label. The lower two
			// share a colour and image. For example, 75 falls in the middle tier.
			if (rankInt >= 80) {
				rankColor = R.color.self_study_subject_rank_one;
				rankImage = R.drawable.self_rank_one;
				this.rankName.setText("名列前茅");
				this.rankName.setBackgroundResource(R.drawable.self_rank_first_bg);
			} else if (rankInt >= 50 && rankInt < 80) {
				rankColor = R.color.self_study_subject_name_color;
				rankImage = R.drawable.self_rank_two;
				this.rankName.setBackgroundResource(R.drawable.self_rank_below_bg);
				this.rankName.setText("略逊一筹");
			} else if (rankInt < 50) {
				rankColor = R.color.self_study_subject_name_color;
				rankImage = R.drawable.self_rank_two;
				this.rankName.setBackgroundResource(R.drawable.self_rank_below_bg);
				this.rankName.setText("技不如人");
			}
			
			
			// These are shown again explicitly because the zero branch hides them, and the view
			// may be reused.
			this.rankRateLayout.setVisibility(View.VISIBLE);
			this.statementText.setVisibility(View.VISIBLE);
			// rankColor holds a colour resource id chosen above and is resolved here.
			this.rankRate.setTextColor(getResources().getColor(rankColor));
			this.rankRate.setTypeface(typeface);
			this.rankRate.setText("" + rankInt);
			
			this.rankName.setTextColor(getResources().getColor(R.color.self_study_subject_name_color));
			// The padding values are raw pixels, not dp.
			this.rankName.setPadding(10, 5, 10, 5);
			this.rankImage.setImageResource(rankImage);
			
			// gradeName must be non-null. For the two grade names checked here, the sentence names
			// rankName instead of the grade.
			if(gradeName.equals("高二") || gradeName.equals("高三")){
				this.statementText.setText("你的" + subjectName + "成绩击败了" + rankInt +"%的" + "报考" + rankName +"的同学");
			}else{
				this.statementText.setText("你的" + subjectName + "成绩击败了" + rankInt +"%的" + gradeName +"的同学");
			}
		}
	}

	public void setVisible(int visibility) {
		setVisibility(visibility);
	}

	public interface OnVisibilityChangeListener {
		public void onVisibilityChanged(int visibility);
	}
}
