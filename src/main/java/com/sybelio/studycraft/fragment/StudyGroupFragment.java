/*
 * Shows the competition page with a team-contest entry and a solo-contest entry, each filled with
 * text from the server, plus a red dot on the team entry. Loading follows a two-step pattern:
 * onActivityCreated starts a first load (type 2), and onSuccess or onFailure for that load chains
 * a refresh (type 1), with the requestType field telling the callbacks which load returned. The
 * red dot follows notification events: registerNotification seeds statusArray with false for each
 * watched code, and onEvent keeps the dot visible while any tracked code is marked new.
 */
package com.sybelio.studycraft.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.personpk.PKFirstSelectActivtiy;
import com.sybelio.studycraft.activity.studygroup.StudyGroupIndexActivity;
import com.sybelio.studycraft.api.PkInfoResponse;
import com.sybelio.studycraft.api.PkInfoResponse.OneVsOneInfo;
import com.sybelio.studycraft.api.PkInfoResponse.TeamPkInfo;
import com.sybelio.studycraft.api.EmptyRequestParameter;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.EventNotificationManager;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomErrorInfoView.ErrorViewState;
import com.sybelio.studycraft.view.PageStateListener;
import com.sybelio.studycraft.view.ToastHelper;
import com.sybelio.util.StringUtils;

public class StudyGroupFragment extends Fragment implements OnClickListener, EventCenter.EventSubscriber, EventNotificationManager.EventListener,
DataCallback<PkInfoResponse>, PageStateListener {
	
	private CommonHeaderView header;
	private RelativeLayout teamLayout;
	private TextView teamContentText;
	private TextView teamExplainText;
	private ImageView teamRedDot;
	private RelativeLayout soloLayout;
	private TextView soloContentText;
	private TextView soloExplainText;
	
	private TagLogger log = new TagLogger("StudyGroupFragment");
	
	// 2 为首次加载，1 为刷新加载
	private int requestType = 2;
	
	private EmptyRequestParameter request = new EmptyRequestParameter();
	
	private ArticleRequestManager<EmptyRequestParameter, PkInfoResponse> requestManager = new ArticleRequestManager<EmptyRequestParameter, PkInfoResponse>();
	
	private TeamPkInfo teamInfo;
	
	private OneVsOneInfo soloInfo;
	
	private Context context = null;
	
	CustomErrorInfoView errorView = null;
	
	/**
	 * Maps each watched notification code to whether it is currently new; only codes seeded by
	 * registerNotification are tracked.
	 */
	private SparseArray<Boolean> statusArray = new SparseArray<Boolean>();
	
	/**
	 * Scratch accumulator for the OR over statusArray; it is reset to false after each use so no
	 * result carries into the next event.
	 */
	private boolean hasNew = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pk_fragment_layout,
				container, false);
		context = container.getContext();
		if (savedInstanceState != null) {
			log.info("onCreateView savedInstanceState != null");
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		log.info("onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			log.info("onActivityCreated savedInstanceState != null");
		}
		initViews(savedInstanceState);
		requestData(2);
	}
	
	@Override
	public void onDestroyView() {
		log.debug("onDestroy");
		super.onDestroyView();
	}
	
	
	private void initViews(Bundle savedInstanceState) {
		if (isAdded()) {
			errorView = (CustomErrorInfoView) getView().findViewById(R.id.pk_fragment_error);
			// Retrying uses the first-load type, so a successful retry also chains a refresh.
			errorView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 出错后再请求一次
					requestData(2);
				}
			});
			// 装有各个控件的标题头部
			header = (CommonHeaderView) getView().findViewById(R.id.pk_fragment_title);
			header.setButtonsVisibility(4, 4);
			header.setTitle("竞技");
			// 组队竞赛部分
			teamLayout = (RelativeLayout) getView().findViewById(R.id.pk_team_id);
			teamContentText = (TextView) getView().findViewById(R.id.pk_team_content_id);
			teamExplainText = (TextView) getView().findViewById(R.id.pk_team_content_explain);
			teamRedDot = (ImageView) getView().findViewById(R.id.pk_team_red_id);
			// 单兵竞赛部分
			soloLayout = (RelativeLayout) getView().findViewById(R.id.pk_solo_id);
			soloContentText = (TextView) getView().findViewById(R.id.pk_solo_content_id);
			soloExplainText = (TextView) getView().findViewById(R.id.pk_solo_content_explain);
			teamLayout.setOnClickListener(this);
			soloLayout.setOnClickListener(this);
		}
	}
	
	/**
	 * Records the type so the callbacks know which load returned, then fetches; does nothing once
	 * detached.
	 */
	private void requestData(int type) {
		if (isAdded()) {
			requestType = type;
			requestManager.fetchAsync(request, this, requestType);
		}
	}
	
	@Override
	public void onRequestChanged(int requestType, int loadMode) {
		if (isAdded()) {
			this.requestType = requestType;
			requestData(requestType);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		EventCenter.subscribe(EventCodes.PK_USER_CERTIFIED, this);
		// Each call seeds a false status and adds the listener, so events for these codes are
		// tracked from the start.
		registerNotification(EventCodes.STUDY_GROUP_MATCH_NOTICE);
		registerNotification(EventCodes.STUDY_GROUP_PK_HISTORY_NOTICE);
		registerNotification(EventCodes.STUDY_GROUP_JOIN_REQUEST_NOTICE);
		registerNotification(2006);
		registerNotification(EventCodes.STUDY_GROUP_PK_CHALLENGE_PENDING);
		registerNotification(EventCodes.STUDY_GROUP_PK_CHALLENGE_REFUSED);
		
		Log.i("xx:竞技", "onAttach mStatusArray size = " + statusArray.size());
	}
	

	@Override
	public void onDetach() {
		log.debug("onDetach");
		super.onDetach();
		EventCenter.unsubscribe(EventCodes.PK_USER_CERTIFIED, this);
		EventNotificationManager.removeListener(EventCodes.STUDY_GROUP_MATCH_NOTICE, this);
		EventNotificationManager.removeListener(EventCodes.STUDY_GROUP_PK_HISTORY_NOTICE, this);
		EventNotificationManager.removeListener(EventCodes.STUDY_GROUP_JOIN_REQUEST_NOTICE, this);
		EventNotificationManager.removeListener(2006, this);
		EventNotificationManager.removeListener(EventCodes.STUDY_GROUP_PK_CHALLENGE_PENDING, this);
		EventNotificationManager.removeListener(EventCodes.STUDY_GROUP_PK_CHALLENGE_REFUSED, this);

	}
	

	@Override
	public void onEvent(EventCenter.Event message) {
		if (null != message) {
			Log.i("xx", "eventMessage = " + message.code);
			switch(message.code) {
			case EventCodes.PK_USER_CERTIFIED:
				// 当刷新时，重新向服务器请求数据
				requestData(1);
				break;
			default:
				break;
			}
		}
	}
	@Override
	public void onEvent(EventNotificationManager.Event message) {
		 if (message != null) {
			 if (message != null && message.data == null && statusArray.get(message.code) != null) {
				 boolean isNew = message.action == EventNotificationManager.EventAction.New ? true : false;
				 log.debug("eventNotification = " + message.code + "---isNew = " + isNew);
				 statusArray.put(message.code, isNew);
				 if (isNew) {
					 setRedDotVisible(true);
					 hasNew = false;
				 } else {
					 for (int i = 0; i < statusArray.size(); i++) {
						 hasNew |= statusArray.valueAt(i).booleanValue();
					 }
					 setRedDotVisible(hasNew);
					 hasNew = false;
				 }
			 }
		 }
	}
	
	/**
	 * Codes not registered here are ignored by onEvent, because statusArray.get returns null for
	 * them.
	 */
	public void registerNotification(int state) {
		statusArray.put(state, false);
		EventNotificationManager.addListener(state, this);
	}
	
	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
				case R.id.pk_team_id:
					// 组队竞赛
					Intent intent = new Intent(context, StudyGroupIndexActivity.class);
					startActivity(intent);
					break;
				case R.id.pk_solo_id:
					// 单兵竞赛
					startActivity(new Intent(context, PKFirstSelectActivtiy.class));
					break;
			}
		}
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}
	
	@Override
	public void onSuccess(PkInfoResponse result) {
		if (isAdded()) {
			Log.i("xx", "current request Type = " + requestType);
			// Chaining here switches requestType to 1 before the page is filled from this
			// response.
			if (requestType == 2) {
				requestData(1);
			}
			errorView.setState(ErrorViewState.SUCCESS);
			// Both parts of the response are read directly and are expected to be present.
			teamInfo = result.getTeamInfo();
			soloInfo = result.getSoloInfo();
			showTeamAndSoloInfo(teamInfo.getContent(), teamInfo.getExplain(), soloInfo.getContent(), soloInfo.getExplain());
		}
	}

	
	@Override
	public void onFailure(PkInfoResponse result) {
		if (isAdded()) {
			// A failed first load only chains the refresh. A failed refresh shows the error view
			// (tap to retry) when nothing was shown before; otherwise the shown data stays and a
			// toast appears when there is a message.
			if (requestType == 2) {
				requestData(1);
			} else {
				String errorMessage = null;
				if (result != null) {
					if (StringUtils.isEmpty(result.getErrorMessage())) {
						if (result.getErrorCode() == 1003) {
							errorMessage = getString(R.string.error_no_network);
						} else if (result.getErrorCode() == 1001) {
							errorMessage = getString(R.string.error_network_connect);
						} else if (result.getErrorCode() == 2002) {
							errorMessage = getString(R.string.error_data_parse);
						}
					} else {
						errorMessage = result.getErrorMessage();
					}
				}
				// 数据请求失败
				if (teamInfo == null || soloInfo == null) {
					// teamInfo and soloInfo are only set in onSuccess, so a null here means this
					// instance has never shown data.
					errorView.setState(ErrorViewState.LOAD_ERROR, errorMessage);
				} else {
					errorView.setState(ErrorViewState.SUCCESS);
					if (!StringUtils.isEmpty(errorMessage)) {
						ToastHelper.makeText(errorMessage).show();
					}
				}
			}
		}
	}
	
	private void setRedDotVisible(Boolean is_new) {
		teamRedDot.setVisibility(is_new ? View.VISIBLE : View.INVISIBLE);
	}
	
	private void showTeamAndSoloInfo(String teamContent, String teamExplain, String soloContent, String soloExplain) {
		// The empty-string prefix turns each argument into a String before it is set on the view.
		teamContentText.setText("" + teamContent);
		teamExplainText.setText("" + teamExplain);
		soloContentText.setText("" + soloContent);
		soloExplainText.setText("" + soloExplain);
	}
}
