/*
 * Lists the questions of one homework under a header showing its id, title and score. Data is
 * requested by homework id on create, on each restart, and whenever a LISTEN_PRACTICE_SUBMITTED
 * event arrives. showData binds the header and replaces the list items. The subscription is made
 * in onCreate and removed in onDestroy, while the resume and pause hooks forward to the Umeng
 * analytics and JPush SDKs.
 */
package com.sybelio.studycraft.activity.listening;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.listen.ListenPracticeListAdapter;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.homework.HomeworkData;
import com.sybelio.studycraft.homework.HomeworkIdRequest;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.ListenPracticeHeaderView;

import java.util.List;

public class ListenPracticeListActivity extends BaseActivity implements View.OnClickListener, EventCenter.EventSubscriber {
	private TagLogger logger = new TagLogger("ListenPracticeListActivity");

	private CommonHeaderView titleBar;
	CustomErrorInfoView errorView = null;
	ListView listView;
	ListenPracticeListAdapter adapter;
	public static final String HOMEWORK_ID = "homework_id";
	String homeworkId;
	boolean loaded = false;
	private ListenPracticeHeaderView headerView;
	private int score;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.listen_practice_list_view);
		// Views are built first because errorView is used two lines below, and homeworkId must be
		// read before loadData sends the request.
		nextRequestCode();
		homeworkId = getIntent().getStringExtra(HOMEWORK_ID);
		errorView.setState(CustomErrorInfoView.ViewState.LOADING);
		loadData();
		EventCenter.subscribe(EventCodes.LISTEN_PRACTICE_SUBMITTED, this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloading on restart refreshes the list when the user returns from another activity.
		loadData();
	}

	private void nextRequestCode() {
		titleBar = (CommonHeaderView) findViewById(R.id.listen_practice_title);
		titleBar.setLeftText(getResources().getString(R.string.normal_back));
		titleBar.setLeftAndRightVisibility(0, View.INVISIBLE);
		titleBar.setRightIcon(0);
		titleBar.setRightText(getResources().getString(R.string.normal_end));
		titleBar.setCenterTitle("听说练习");
		titleBar.setOnHeaderClickListener(new ListenPracticeListHeaderListener(this));

		errorView = (CustomErrorInfoView) findViewById(R.id.listen_practice_error_view);
		errorView.setOnClickListener(new ListenPracticeListRetryListener(this));

		headerView = (ListenPracticeHeaderView) LayoutInflater.from(this).inflate(R.layout.listen_practice_header_view, null);

		adapter = new ListenPracticeListAdapter(this);
		listView = (ListView) findViewById(R.id.listen_practice_listview);
		// The header is added before setAdapter, the order older ListView versions require for
		// header views.
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ListenPracticeItemClickListener(this));

		// The list starts hidden while the error view shows the loading state.
		listView.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
	}

	final void loadData() {
		HomeworkIdRequest request = new HomeworkIdRequest(homeworkId);
		ApiRequestHelper.sendRequest(request, new ListenPracticeLoadCallback(this));
	}

	/**
	 * The score is kept in a field as well as bound to the header.
	 */
	public void showData(String homeworkId, String title, int score, List<HomeworkData.QuestionSummary> questions) {
		this.score = score;
		headerView.bind(homeworkId, title, score);
		adapter.setItems(questions);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onResume() {
		super.onResume();

		com.umeng.analytics.MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		com.umeng.analytics.MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventCenter.unsubscribe(EventCodes.LISTEN_PRACTICE_SUBMITTED, this);
	}

	@Override
	public void onEvent(EventCenter.Event evt) {
		// 重新请求
		if (evt != null) {
			loadData();
		}
	}
}
