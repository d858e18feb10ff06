/*
 * Shows one sub-question in one of three modes: a plain answer label, a choice list with the
 * previous picks selected, or a photo-answer area backed by a PicUploader. onCreate reads the
 * sub-question and prior answer from the arguments, and the homework id, sub-index and practice
 * type from the activity intent. It then turns the answer into a list of picked options.
 * onViewCreated picks the mode from the sub-question's type id and answer flag, then subscribes to
 * photo events. Subscription happens after setupAnswerView builds the uploader, so onEvent finds
 * it set until onDestroy unsubscribes.
 */
package com.sybelio.studycraft.fragment.classes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.util.StringUtils;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.QuestionPage;
import com.sybelio.studycraft.channel.ParamSigner;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.PicUploader;
import com.sybelio.studycraft.view.BottomPhotoLayout;
import com.sybelio.studycraft.view.SelfStudyChoicAnswerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class O2OOptionFragment extends Fragment implements EventCenter.EventSubscriber {

	public static final String keyBodyItem = "key_body_item"; // key for data
	public static final String keyMyAnswer = "key_my_answer";

	private QuestionPage.SubContent optionItem;
	/**
	 * Previously picked options, one string per pick; stays empty when there is no prior answer.
	 */
	private List<String> options = new ArrayList<String>();

	private SelfStudyChoicAnswerView choiceView;
	private BottomPhotoLayout photoLayout;
	private TextView o2oAnswerView;
	private PicUploader answerHelper;

	private String homeworkId;
	private String subIndex;
	private String practiceType = "";
	/**
	 * Prior answer, flattened in onCreate to comma-separated text.
	 */
	private String answer = "";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		optionItem = (QuestionPage.SubContent) getArguments().getSerializable(keyBodyItem);
		answer = getArguments().getString(keyMyAnswer);

		Intent intent = getActivity().getIntent();
		if (intent != null) {
			homeworkId = intent.getStringExtra("homework_id");
			// The sub-index is kept as text; a missing extra gives "0".
			subIndex = "" + intent.getIntExtra("key_sub_index", 0);
			practiceType = intent.getStringExtra("practice_type");
		}

		// Strips the JSON array punctuation, so ["A","C"] becomes A,C, which the split below turns
		// into the list [A, C].
		answer = answer.replace("[", "").replace("]", "").replace("\"", "");
		// Falls back to the sub-question's stored answer only when the stripped argument is empty;
		// the stored answer is split as it stands, without the stripping above.
		if (ParamSigner.isEmpty(answer)) {
			answer = optionItem.getUserAnswers();
		}
		if (!StringUtils.isEmpty(answer)) {
			String[] s = answer.split(",");
			// Arrays.asList gives a fixed-size list backed by the split array.
			options = Arrays.asList(s);
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.o2o_option_fragment_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		choiceView = (SelfStudyChoicAnswerView) view.findViewById(R.id.self_study_choic_answer);
		photoLayout = (BottomPhotoLayout) view.findViewById(R.id.bottom_photo_layout);
		o2oAnswerView = (TextView) view.findViewById(R.id.can_o2o_answer);

		setupAnswerView();
		registerListeners();
	}

	private void setupAnswerView() {
		// The uploader ties uploads to the homework id, sub-index, question id and practice type
		// gathered in onCreate.
		answerHelper = new PicUploader(getActivity(),
			homeworkId, "" + subIndex, "" + optionItem.getQuestionId(), practiceType);

		if (optionItem != null) {
			// Type id 10 shows only the answer label, with both the choice list and the photo area
			// hidden.
			if(optionItem.getSubContentTypeId() == 10) {
				o2oAnswerView.setVisibility(View.VISIBLE);
				photoLayout.setVisibility(View.GONE);
				choiceView.setVisibility(View.GONE);
			} else {
				o2oAnswerView.setVisibility(View.GONE);
				// Answerable sub-questions get the choice list, with the sub-question as its tag,
				// its option texts and the prior picks from onCreate.
				if(optionItem.isCanAnswer()) {
					choiceView.setAnswerType(optionItem.getSubContentTypeId());
					choiceView.setTag(optionItem);
					int length = optionItem.getOptions().size();
					// This local array of option texts hides the field of the same name;
					// this.options below refers to the prior picks.
					String[] options = optionItem.getOptions().toArray(new String[length]);
					if (options != null) {
						choiceView.setQuestion("", options,"", this.options, optionItem.getGlobalIndex());
					}
					choiceView.setBackgroundColor(0xfff2f2f2);
					photoLayout.setVisibility(View.GONE);
				} else {
					// Non-answerable sub-questions get the photo area instead: the uploader
					// reports to it as listener, then submitHomework is called with an empty
					// payload.
					photoLayout.setPageMode(1);
					photoLayout.setVisibility(View.VISIBLE);
					photoLayout.applyTheme(false);
					answerHelper.setListener(photoLayout);
					answerHelper.submitHomework((Object) "");
					choiceView.setBackgroundColor(0);
				}
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	public void onDestroy() {
		super.onDestroy();
		unregisterListeners();
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("QuestionOptionFragment");
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("QuestionOptionFragment");
	}

	/**
	 * Pairs with unregisterListeners in onDestroy; both must cover the same two event codes.
	 */
	private void registerListeners() {
		EventCenter.subscribe(EventCodes.ANSWER_PHOTO_PICKED, this);
		EventCenter.subscribe(EventCodes.ANSWER_PHOTO_DELETE_REQUESTED, this);
	}

	private void unregisterListeners() {
		EventCenter.unsubscribe(EventCodes.ANSWER_PHOTO_PICKED, this);
		EventCenter.unsubscribe(EventCodes.ANSWER_PHOTO_DELETE_REQUESTED, this);
	}

	@Override
	public void onEvent(EventCenter.Event event) {
		switch (event.code) {
			case EventCodes.ANSWER_PHOTO_PICKED:
				if (event.data != null && event.data instanceof String) {
					String path = String.valueOf(event.data);
					answerHelper.uploadPicture(path);
				}
				break;
			case EventCodes.ANSWER_PHOTO_DELETE_REQUESTED:
				if (event.data != null && event.data instanceof PicUploader.PicParams) {
					PicUploader.PicParams params = (PicUploader.PicParams) event.data;
					answerHelper.updateQuestion(params);
				}
				break;
		}
	}
}
