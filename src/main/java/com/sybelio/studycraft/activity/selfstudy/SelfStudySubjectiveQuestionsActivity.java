/*
 * Lists the subjective questions for one knowledge point and opens the chosen one in a web view
 * activity. onCreate reads the point id and classify name and builds the header and list. loadData
 * then shows the loading state and sends a KnowledgePointApiParameter request with this activity
 * as the callback. onSuccess fills the QuestionAdapter, while onFailure shows the message and
 * turns the error view into a retry button. Tapping a row marks that question selected, which
 * switches its text from bold to the default style, and starts the answer screen with its index.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.net.callback.Response;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.api.ApiCallback;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.KnowledgePointApiParameter;
import com.sybelio.studycraft.api.QuestionListResponse;
import com.sybelio.studycraft.activity.study.webview.SelfStudyWriteSubjectiveQuestionsWebViewActivity;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SelfStudySubjectiveQuestionsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, ApiCallback {

	public static final String KEY_KNOWLEDGE_POINT_ID = "knowledge_point_id";
	
	public static final String SUBJECTIVE_TITLE = "主观题";
	
	public static final String KEY_CLASSIFY_NAME = "classify_name";
	
	private CustomErrorInfoView errorView = null;
	
	private CommonHeaderView headerView;
	
	private String knowledgePointId = "";
	
	private String classifyName = "";
	
	private ListView listView;
	
	private QuestionAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_study_subjective_question_list);
		// A missing extra yields null, which is then sent and passed on as is.
		knowledgePointId = getIntent().getStringExtra(KEY_KNOWLEDGE_POINT_ID);
		classifyName = getIntent().getStringExtra(KEY_CLASSIFY_NAME);
		initViews();
		loadData();
	}
	
	private void initViews() {
		errorView = (CustomErrorInfoView) findViewById(R.id.error_view);
		headerView = (CommonHeaderView) findViewById(R.id.self_study_title);
		headerView.setCenterTitle(SUBJECTIVE_TITLE);
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
		headerView.setLeftText(getResources()
				.getString(R.string.normal_back));
		headerView.setOnHeaderClickListener(new CommonHeaderView.OnHeaderClickListener() {

			@Override
			public void onHeaderClick(int index) {
				switch (index) {
				case 0:
					finish();
					break;
				default:
					break;
				}
			}
		});
		listView = (ListView) findViewById(R.id.list_view);
		adapter = new QuestionAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	final void loadData() {
		errorView.setState(CustomErrorInfoView.ViewState.LOADING);
		ApiRequestHelper.sendRequest(new KnowledgePointApiParameter(knowledgePointId), this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(SelfStudySubjectiveQuestionsActivity.this);
		JPushInterface.onResume(SelfStudySubjectiveQuestionsActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(SelfStudySubjectiveQuestionsActivity.this);
		JPushInterface.onPause(SelfStudySubjectiveQuestionsActivity.this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存实例状态
	}
	
	@Override
	public void onSuccess(Response response) {
		// Other response types are ignored, which leaves the view in its loading state.
		if (response instanceof QuestionListResponse) {
			errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
			List<QuestionListResponse.Question> questions = ((QuestionListResponse)response).getQuestions();
			// A null or empty list shows the no-data message rather than an empty list.
			if (questions != null && questions.size() > 0) {
				adapter.setItems(questions);
				adapter.notifyDataSetChanged();
			} else {
				errorView.setState(CustomErrorInfoView.ViewState.ERROR, "暂无数据!");
			}
		}
	}
	
	
	@Override
	public void onFailure(int errorStatus, String response) {
		// An empty server message is replaced by a default text, used for both the toast and the
		// error view.
		if(StringUtils.isEmpty(response)) {
			response = "获取数据失败！";
		}
		ToastUtil.showShortToast(response).show();
		errorView.setState(CustomErrorInfoView.ViewState.ERROR, response);
		// Retry is wired only after a failure; loadData puts the view back into the loading state.
		errorView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadData();
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getItemAt returns null for a position outside the list, so such clicks do nothing.
		QuestionListResponse.Question question = adapter.getItemAt(position);
		if (question != null) {
			// The selected flag lives on the question object itself and stays set until the list
			// is replaced.
			question.selected = true;
			adapter.notifyDataSetChanged();
			Intent intent = new Intent(this, SelfStudyWriteSubjectiveQuestionsWebViewActivity.class);
			intent.putExtra(KEY_KNOWLEDGE_POINT_ID, knowledgePointId);
			// The answer screen identifies the question by question.index, not by the row
			// position.
			intent.putExtra("key_question_index", question.index);
			intent.putExtra(KEY_CLASSIFY_NAME, classifyName);
			startActivity(intent);
		}
	}
	
	/**
	 * Holds the question list and renders each row through a ViewHolder cached in the view's tag.
	 */
	private class QuestionAdapter extends BaseAdapter {

		private Context context;
		
		private class ViewHolder {
			public TextView indexView;
			public TextView contentView;
		}
		
		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		private List<QuestionListResponse.Question> items = new ArrayList<QuestionListResponse.Question>();
		
		public QuestionAdapter(Context context) {
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		public QuestionListResponse.Question getItemAt(int position) {
			if (position >= 0 && position < getCount()) {
				return items.get(position);
			} else {
				return null;
			}
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows are inflated once and their TextViews cached; recycled rows reuse the
			// cached holder.
			if (convertView == null) {
				ViewHolder holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.subjective_questions_list_item,
						null, false);
				holder.contentView = (TextView) convertView.findViewById(R.id.content);
				holder.indexView = (TextView) convertView.findViewById(R.id.index);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			QuestionListResponse.Question item = getItemAt(position);
			if (item != null) {
				// Selected questions use the default style and unselected ones bold.
				if (item.selected) {
					holder.contentView.setTextAppearance(context, R.style.text_style_default);
				} else {
					holder.contentView.setTextAppearance(context, R.style.text_style_bold);
				}
				holder.contentView.setText(item.content);
				String index = "";
				// The index is shown 1-based and padded to two digits: index 0 gives "01", 9 gives
				// "10", and 99 gives "100".
				if (item.index + 1 < 10) {
					index = "0" + (item.index + 1);
				} else {
					index = (item.index + 1) + "";
				}
				holder.indexView.setText(index);
			}
			return convertView;
		}

		/**
		 * Stores the given list itself; callers must call notifyDataSetChanged afterwards for the
		 * rows to update.
		 */
		public void setItems(List<QuestionListResponse.Question> items) {
			this.items = items;
		}
	}
}
