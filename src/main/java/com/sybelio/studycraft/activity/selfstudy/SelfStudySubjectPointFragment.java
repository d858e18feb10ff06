/*
 * Shows a subject's knowledge-point report items in one list, configured by the subject, grade and
 * book ids and a tab index from its arguments. The tab index decides which adapter initViews
 * installs and what switchTab does. Tab 0 displays the lists given through setPointList and
 * setRelatedList. Tab 1 requests items by subject and grade, tab 2 by subject, and each callback
 * object holds this fragment. Tapping the error view runs the same tab again, and
 * sendStatementEvent posts a point-marks change for the subject.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.KnowledgeTreeAdapter;
import com.sybelio.studycraft.adapter.SelfStudyKnowledgePointTreeAdapter;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.ReportItem;
import com.sybelio.studycraft.api.SubjectGradeRequest;
import com.sybelio.studycraft.api.SubjectIdRequest;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.EventNotificationManager;
import com.sybelio.studycraft.view.CustomErrorInfoView;

import java.util.ArrayList;
import java.util.List;

public class SelfStudySubjectPointFragment extends Fragment implements AdapterView.OnItemClickListener {
	ListView listView;
	/**
	 * Installed when tabIndex is not 0. pointAdapter is created only for tab 0, so switchTab(0)
	 * needs tabIndex to have been 0 when initViews ran.
	 */
	KnowledgeTreeAdapter altAdapter;
	private SelfStudyKnowledgePointTreeAdapter pointAdapter;
	CustomErrorInfoView errorView;
	int tabIndex = 0;
	private String subjectId;
	private String gradeId;
	// 教材id
	private String bookId;
	/**
	 * Both lists start empty, so tab 0 can render before either setter is called.
	 */
	private List<ReportItem> pointList = new ArrayList<ReportItem>();
	private List<ReportItem> relatedList = new ArrayList<ReportItem>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with an arguments bundle holding these keys; missing
		// strings read as null.
		subjectId = this.getArguments().getString("intent_subject_id");
		gradeId = this.getArguments().getString("intent_grade_id");
		bookId = this.getArguments().getString("intent_book_id");
		tabIndex = this.getArguments().getInt("key_tab_show", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.self_study_subject_point_fragment, container, false);
		initViews(rootView);
		switchTab(tabIndex);
		return rootView;
	}

	/**
	 * 切换tab
	 */
	void switchTab(int tab) {
		switch (tab) {
		case 0:
			// Visible items come from pointList and the full set from relatedList.
			pointAdapter.setVisibleItems(pointList);
			pointAdapter.setAllItems(relatedList);
			pointAdapter.setSubjectId(subjectId);
			pointAdapter.notifyDataSetChanged();
		    // Only tab 0 shows the list here; for tabs 1 and 2 it stays INVISIBLE and this method
		    // just sends the request.
		    listView.setVisibility(View.VISIBLE);
			break;
		case 1:
		    requestStatementList();
		    break;
		case 2:
	        // Tab 2 continues into default, which does nothing more; any other value does nothing
	        // at all.
	        requestPointList();
		default:
			break;
		}
	}

	/**
	 * 按科目请求列表
	 */
	private void requestPointList() {
		SubjectIdRequest request = new SubjectIdRequest(subjectId);
		// The request carries only the subject id.
		ApiRequestHelper.sendRequest(request, new PointFragmentCallback(this));
	}

	/**
	 * 按科目和年级请求列表
	 */
	public void requestStatementList() {
		SubjectGradeRequest request = new SubjectGradeRequest(subjectId, gradeId);
		// The request carries the subject and grade ids.
		ApiRequestHelper.sendRequest(request, new PointFragmentSecondCallback(this));
	}
	
	// 初始化控件
	private void initViews(View rootView) {

		listView = (ListView) rootView.findViewById(R.id.self_subject_common);
		errorView = (CustomErrorInfoView) rootView.findViewById(R.id.self_subject_view);
		
		if (tabIndex == 0) {
			pointAdapter = new SelfStudyKnowledgePointTreeAdapter(getActivity());
			listView.setAdapter(pointAdapter);
		} else {
			altAdapter = new KnowledgeTreeAdapter(getActivity());
			listView.setAdapter(altAdapter);
		}
		// INVISIBLE keeps the list's layout space while it has no content.
		listView.setVisibility(View.INVISIBLE);
		errorView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retries whatever the fragment's own tab loads.
				switchTab(tabIndex);
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
		// Page timing is keyed by the class name and ended in onPause.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
	}

    public void setPointList(List<ReportItem> pointList) {
        // The list reference is kept as given and takes effect on the next switchTab(0).
        this.pointList = pointList;
    }

    public void setRelatedList(List<ReportItem> relatedList) {
        this.relatedList = relatedList;
    }
    
    /**
     * 按结果发送科目事件
     */
    public void sendStatementEvent(boolean isSuccess) {
    	EventNotificationManager.Event event = null;
        if (isSuccess) {
        	// A success posts action New and a failure posts Null, both with the subject id as
        	// data.
        	event = new EventNotificationManager.Event(EventCodes.SELFSTUDY_NEW_POINT_MARKS_CHANGED, EventNotificationManager.EventAction.New);
        	event.data = subjectId;
        } else {
        	event = new EventNotificationManager.Event(EventCodes.SELFSTUDY_NEW_POINT_MARKS_CHANGED, EventNotificationManager.EventAction.Null);
        	event.data = subjectId;
        }
        if (event != null) {
        	EventNotificationManager.postEvent(event);
        }
    }

}
