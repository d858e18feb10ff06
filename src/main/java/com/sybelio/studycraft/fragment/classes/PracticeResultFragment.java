/*
 * Shows the end-of-practice summary built from three counts passed in the arguments, with two
 * buttons. One posts a restart event for the word training; the other finishes the activity. The
 * counts are read in onCreate, and a missing key yields 0 through Bundle.getInt.
 */
package com.sybelio.studycraft.fragment.classes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;

public class PracticeResultFragment extends Fragment implements View.OnClickListener {
	/**
	 * Argument keys for the total, mastered and wrong counts.
	 */
	public static final String totalNumKey = "key_total_num";
	public static final String controlNumKey = "key_control_num";
	public static final String wrongKey = "key_wrong";

	private TextView descriptionView;
	private TextView reviewButton;
	private TextView finishButton;
	private TextView scoreView;

	private int totalNum;
	private int controlNum;
	private int wrongNum;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		totalNum = getArguments().getInt(totalNumKey);
		controlNum = getArguments().getInt(controlNumKey);
		wrongNum = getArguments().getInt(wrongKey);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.practice_result_view, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		descriptionView = (TextView) view.findViewById(R.id.practice_des);
		reviewButton = (TextView) view.findViewById(R.id.re_practice);
		finishButton = (TextView) view.findViewById(R.id.practice_finish);
		scoreView = (TextView) view.findViewById(R.id.listen_practice_score);

		reviewButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);

		showSummary();
	}

	private void showSummary() {
		// Summary mode shows the restart button and hides the score.
		reviewButton.setVisibility(View.VISIBLE);
		scoreView.setVisibility(View.GONE);

		// The text embeds the three counts in order: total, mastered, then wrong, e.g. 20, 15 and
		// 5.
		descriptionView.setText("你已经完成了" + totalNum + "个单词的练习，"
			+ controlNum + "个单词已掌握，答错" + wrongNum + "");
	}

	@Override
	public void onClick(View v) {
		// Restarting is left to whoever subscribes to the event; this fragment stays as it is.
		switch (v.getId()) {
			case R.id.re_practice: {
				EventCenter.post(new EventCenter.Event(EventCodes.WORD_TRAIN_RESTART_REQUESTED));
				break;
			}
			case R.id.practice_finish: {
				getActivity().finish();
				break;
			}
		}
	}
}
