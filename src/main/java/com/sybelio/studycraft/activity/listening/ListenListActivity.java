/*
 * Runs a practice screen over a content group passed in the launching intent. The group's
 * sub-contents are shown in a list, and a record view works over the same items. onCreate reads
 * the intent extras, builds the views with the content hidden and the error view loading, then
 * nextRequestCode fills the adapter and record view and reveals the content only when a group is
 * present. Record view callbacks move the list selection and store a score and translation per
 * item. Action 7 sends every item as a JSON array with the homework and question ids. Back and the
 * left button both ask for confirmation before leaving.
 */
package com.sybelio.studycraft.activity.listening;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.listen.ListenListAdapter;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.homework.AnswerSubmitRequest;
import com.sybelio.studycraft.homework.QuestionData;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.ListenListItemView;
import com.sybelio.studycraft.view.ListenListRecordView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListenListActivity extends BaseActivity implements View.OnClickListener, ListenListItemView.ItemActionListener, ListenListRecordView.RecordActionListener {
	private TagLogger logger = new TagLogger("ListenListActivity");
	
	private TextView leftButton;
	private TextView titleView;
	private ImageView rightButton;
	private LinearLayout contentLayout;
	private CustomErrorInfoView errorView;
	private ListView listView;
	private ListenListAdapter adapter;
	/**
	 * Intent extra keys; LISTEN_ALL_DATA carries a serializable ContentGroup, and the other two
	 * carry plain id strings.
	 */
	public static final String HOMEWORK_ID = "homework_id";
	public static final String QUESTION_ID = "question_id";
	public static final String LISTEN_ALL_DATA = "listen_all_data";
	private String homeworkId;
	private String questionId;
	String title;
	private LinearLayout playAllLayout;

	private ListenListRecordView recordView;
	private QuestionData.ContentGroup listenData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listen_list_view);
		
		homeworkId = getIntent().getStringExtra(HOMEWORK_ID);
		questionId = getIntent().getStringExtra(QUESTION_ID);
		// If this extra is absent, listenData stays null and the screen stays in the loading state
		// set next, because nextRequestCode does nothing without data.
		listenData = (QuestionData.ContentGroup) getIntent().getSerializableExtra(LISTEN_ALL_DATA);
		
		initViews();
		errorView.setState(CustomErrorInfoView.ViewState.LOADING);
		
		nextRequestCode();
	}
	
	private void initViews() {
		leftButton = (TextView) findViewById(R.id.listen_left_button);
		titleView = (TextView) findViewById(R.id.listen_center_title);
		rightButton = (ImageView) findViewById(R.id.listen_right_button);
		// The right button is hidden but still gets this click listener; onClick only reacts to
		// the left button id.
		rightButton.setVisibility(View.INVISIBLE);
		
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		
		errorView = (CustomErrorInfoView) findViewById(R.id.listen_error_view);
		errorView.setOnClickListener(new ListenListEmptyClickListener(this));
		
		listView = (ListView) findViewById(R.id.listen_listview);
		
		adapter = new ListenListAdapter(this);
		adapter.setItemListener(this);
		
		playAllLayout = (LinearLayout) findViewById(R.id.listen_list_play_all_id);
		playAllLayout.setVisibility(View.GONE);
		
		
		listView.setAdapter(adapter);
		
		contentLayout = (LinearLayout) findViewById(R.id.listen_layout);
		contentLayout.setVisibility(View.GONE);
		
		recordView = (ListenListRecordView) findViewById(R.id.listen_record_view_id);
		recordView.setListener(this);
		
		// Practice controls start hidden on this screen.
		recordView.setPracticeVisible(false);
	}
	
	protected void nextRequestCode() {
		// 有数据
		if (listenData != null) { 
			title = listenData.getTitle();
			titleView.setText(title);
			// The group's question id replaces the one read from the intent, so the later
			// submission uses the group's id.
			questionId = listenData.getQuestionId();
			adapter.setItems(listenData.getSubContents());
			adapter.setEnabled(false);
			adapter.setSelectedPosition(0, true);
			
			// The record view receives the adapter's item list, so scores written into items in
			// onRecordAction are the ones submitResults later reads.
			recordView.setData(adapter.getItems(), this);
			recordView.showInitialState();
			
			errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
			contentLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.listen_left_button:
				showExitDialog();
				break;
		}
	}

	@Override
	public void onRecordAction(int action, int score, int index, String translate) {
		// Action codes: 1 and 6 select without scrolling, 4 selects with the true flag, and 5 also
		// scrolls the list to the index. 6 writes the score and text into the item at index before
		// reselecting it, and 7 submits. Any other code is ignored.
		switch (action) {
			case 1:
				adapter.setSelectedPosition(index, false);
				break;
			case 4:
				adapter.setSelectedPosition(index, true);
				break;
			case 5:
				adapter.setSelectedPosition(index, true);
				listView.smoothScrollToPosition(index);
				break;
			case 6:
				adapter.getItems().get(index).setScore(score);
				adapter.getItems().get(index).setTranslation(translate);
				adapter.setSelectedPosition(index, false);
				break;
			case 7:
				submitResults();
				break;
			default:
				break;
		}
	}

	Dialog submitDialog;
	
	private void submitResults() {
		// The loading dialog is kept in a field so it can still be reached after this method
		// returns.
		submitDialog = DialogFactory.showLoadingDialog(this, "正在提交练习测试,请稍等...");
		submitDialog.show();
		
		JSONArray array = new JSONArray();
		if (adapter != null) {
			try {
				final List<QuestionData.SubContent> items = adapter.getItems();
				for (int i = 0; i < items.size(); i++) {
					// The item's translation is sent under the user_audio_url key and the score as
					// a string, so a score of 85 becomes "85".
					String sentenceId = items.get(i).getTranslation();
					int result = items.get(i).getScore();
					JSONObject childObj = new JSONObject();
					childObj.put("user_audio_url", sentenceId);
					childObj.put("score", result + "");
					array.put(childObj);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		AnswerSubmitRequest request = new AnswerSubmitRequest(homeworkId, questionId, array.toString());
		ApiRequestHelper.sendRequest(request, new ListenSubmitCallback(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if (adapter != null) {
			// Audio views are registered on every resume and unregistered only in onDestroy.
			adapter.registerAudioViews();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Playback is stopped before the audio views are unregistered.
		recordView.stopPlayback();
		if (adapter != null) {
			adapter.unregisterAudioViews();
		}
	}

	@Override
	public void onAction(int index, boolean b) {
		if (b == false) {
			recordView.setIndex(index);
		} 
		recordView.stopRecording();
		adapter.setSelectedPosition(index, false);
	}
	
	@Override
	public void onBackPressed() {
		showExitDialog();
	}
	
	Dialog exitDialog;
	private void showExitDialog() {
		// The first listener is tied to finishing the screen and the second to dismissing the
		// dialog.
		exitDialog = DialogFactory.showConfirmDialog(this, "", "你确定要退出么？\n此部分所有进度都将丢失", new ListenDialogFinishListener(this),
				new ListenDialogDismissListener(this), true);
		exitDialog.show();
	}
}
