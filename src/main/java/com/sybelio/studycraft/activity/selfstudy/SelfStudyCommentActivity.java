/*
 * Shows the paged comment list of a question or topic and lets the user post a comment. onCreate
 * reads the id and topic flag, builds the list, starts the first load and subscribes to
 * comment-deleted events. onRefreshAction builds a QuestionTopicRequest for the
 * ArticleRequestManager, whose replies arrive through onSuccess and onFailure into showComments
 * and showError. loadType and pageType remember the last request, so those handlers know which
 * case they are answering.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.adapter.CommentAdapter;
import com.sybelio.studycraft.api.ApiRequestHelper;
import com.sybelio.studycraft.api.CommentListResponse;
import com.sybelio.studycraft.api.QuestionContentRequest;
import com.sybelio.studycraft.api.QuestionTopicRequest;
import com.sybelio.studycraft.event.ArticleRequestManager;
import com.sybelio.studycraft.event.DataCallback;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CommonPublishView;
import com.sybelio.studycraft.view.CustomErrorInfoView.ViewState;
import com.sybelio.studycraft.view.CustomFooterLoadMoreView;
import com.sybelio.studycraft.view.DialogFactory;
import com.sybelio.studycraft.view.PullRefreshListener;
import com.sybelio.studycraft.view.PullToRefrushFrameLayout;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

public class SelfStudyCommentActivity extends BaseActivity implements EventCenter.EventSubscriber, DataCallback, PullRefreshListener {

    private int loadType = 0; // 2 init
    private int pageType = 1; // 1.refresh; 2 load more
    private CommonHeaderView headerView;
	private PullToRefrushFrameLayout listView;
	private CommentAdapter adapter;
    private QuestionTopicRequest request = null;
    private ArticleRequestManager<QuestionTopicRequest, CommentListResponse> requestManager = new ArticleRequestManager<QuestionTopicRequest, CommentListResponse>();

	/**
	 * Package-visible so CommentRequestCallback, which receives this activity in sendComment, can
	 * reach it. A new dialog is created on each send.
	 */
	Dialog loadingDialog;

	CommonPublishView publishView;

    public static final String QUESTION_ID_EXTRA = "key_question_id";
    public static final String TOPIC_ID_EXTRA = "key_is_topic_id";
	/**
	 * Replaced in onCreate by the intent extra, which is null when the extra is absent.
	 */
	private String questionId = "2998fd684ee4d84ac5668fbe";
	/**
	 * When true, the id goes in the third constructor argument of each request and the second is
	 * left empty; otherwise it is the reverse.
	 */
	private boolean fromTopic = false;

    @Override
    public void onFailure(Object response) {
        showError((CommentListResponse) response);
    }

    @Override
    public void onSuccess(Object data) {
        showComments((CommentListResponse) data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both extras must be read before nextRequestCode, because that method starts the first
        // request using them.
        questionId = getIntent().getStringExtra(QUESTION_ID_EXTRA);
		fromTopic = getIntent().getBooleanExtra(TOPIC_ID_EXTRA, false);
		setContentView(R.layout.self_study_comment_list_activity);
        nextRequestCode();
		initPublishView();
		EventCenter.subscribe(EventCodes.SELF_STUDY_COMMENT_DELETED, this);
    }

    /**
     * Wires the header, adapter and pull-to-refresh list, then starts the first load with page
     * type 1 and load type 2, so setContentView must have run first.
     */
    private void nextRequestCode() {
		headerView = (CommonHeaderView)findViewById(R.id.self_study_comment_list_title);
        headerView.setCenterTitle("评论");
        headerView.setLeftText(getResources().getString(R.string.normal_back));
		headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
        headerView.setOnHeaderClickListener(new CommentHeaderListener(this));

		adapter = new CommentAdapter(this);
		listView = (PullToRefrushFrameLayout)findViewById(R.id.self_study_comment_list_view);
        listView.addLoadMoreFooter();
        listView.setRefreshCallback(this);
		listView.setAdapter(adapter);
		listView.setErrorType(ViewState.LOADING);
        onRefreshAction(1, 2);
    }

	private void initPublishView() {
		publishView = (CommonPublishView)findViewById(R.id.faqs_answer_self_activity_publish_bottom);
		publishView.setOpenState(true);
		View sendBtn = findViewById(R.id.faqs_publish_open_send);
		// The send button starts disabled. CommentTextWatcher receives the button, so its later
		// enabled state is left to that watcher.
		sendBtn.setEnabled(false);
		EditText inputBox = (EditText)findViewById(R.id.faqs_publish_open_editText);
		inputBox.clearFocus();
		inputBox.addTextChangedListener(new CommentTextWatcher(this, sendBtn));
		findViewById(R.id.faqs_publish_camera).setVisibility(View.GONE);
		sendBtn.setOnClickListener(new CommentSubmitClickListener(this));
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics and push SDK session hooks, paired with the calls in onPause.
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    public void showComments(CommentListResponse response) {
        // Replies that arrive after the activity starts finishing are dropped, so no views are
        // touched.
        if (isFinishing()) {
            return;
        }

		listView.completeRefresh();
        if (pageType == 1) {
            // For a load-type-2 refresh, a page-1 load-type-1 request is always issued next. An
            // empty result keeps the loading view and returns; a non-empty one is also shown.
            if (loadType == 2) {
				if (null == response.getComments() || 0 == response.getComments().size()) {
					listView.setErrorType(ViewState.LOADING);
                }
                onRefreshAction(1, 1);
                if (null == response.getComments() || 0 == response.getComments().size()) {
                    return;
                }
            }
            adapter.setItems(response.getComments());
        } else if (pageType == 2) {
			// For load more, an empty page hides the footer and stops. A non-empty page is
			// appended to the adapter's existing list.
			if (null == response.getComments() || 0 == response.getComments().size()) {
                // 没有更多数据了
                ToastUtil.showShortToast("暂无更多数据").show();
				listView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusHide);
                return;
            }
            adapter.getItems().addAll(response.getComments());
        }
        // The empty message appears only when both this page and the whole list are empty.
        // Otherwise the list switches to the success state and redraws.
        if (0 == response.getComments().size() && 0 == adapter.getItems().size()) {
			listView.setErrorInfo(ViewState.ERROR, "暂无评论");
        } else {
			listView.setErrorType(ViewState.SUCCESS);
            adapter.notifyDataSetChanged();
        }
    }

    public void showError(CommentListResponse response) {
        if (isFinishing()) {
            return;
        }
		listView.completeRefresh();
        // A load-type-2 failure is not reported. The loading view is kept if nothing is shown, and
        // a load-type-1 refresh is started instead.
        if (loadType == 2) {
            if (0 == adapter.getItems().size()) {
				listView.setErrorType(ViewState.LOADING);
            }
            onRefreshAction(1, 1);
        } else {
            // A server error message is preferred. Otherwise codes 1003, 1001 and 2002 map to
            // string resources, and any other code leaves msg null.
            String msg = null;
            if (null != response) {
                if (StringUtils.isEmpty(response.getErrorMessage())) {
                    if (1003 == response.getCode()) {
                        msg = getString(R.string.error_no_network);
                    } else if (1001 == response.getCode()) {
                        msg = getString(R.string.error_network_connect);
                    } else if (2002 == response.getCode()) {
                        msg = getString(R.string.error_data_parse);
                    }
                } else {
                    msg = response.getErrorMessage();
                }
            }
            // With no comments on screen, the error fills the list area; with comments already
            // shown, it is only a toast.
            if (0 == adapter.getItems().size()) {
				listView.setErrorInfo(ViewState.ERROR, msg);
            } else {
                ToastUtil.showShortToast(msg).show();
            }
        }
    }

    @Override
    public void onRefreshAction(int pageType, int loadType) {
        this.loadType = loadType;
        this.pageType = pageType;
        switch (pageType) {
            case 1:
				listView.setPullDirection(com.yr.pulltorefresh.library.internal.PullDirection.PULL_FROM_START);
				if (fromTopic) {
					request = new QuestionTopicRequest(0, "", questionId);
				} else {
					request = new QuestionTopicRequest(0, questionId, "");
				}
                break;
            case 2:
                // Load more uses the current item count as the offset: with 20 comments shown, the
                // next request starts at 20, and an empty list falls back to 0.
                int offset = adapter.getItems().size();
				if (fromTopic) {
					if (offset > 0) {
						request = new QuestionTopicRequest(offset, "",
								questionId);
					} else {
						request = new QuestionTopicRequest(0, "", questionId);
					}
				} else {
					if (offset > 0) {
						request = new QuestionTopicRequest(offset, questionId,
								"");
					} else {
						request = new QuestionTopicRequest(0, questionId, "");
					}
				}
                break;
        }
        requestManager.fetchAsync(request, this, loadType);
    }

	/**
	 * 发表评论
	 * 
	 * @param content 评论内容
	 */
	void sendComment(String content) {
		loadingDialog = DialogFactory.showLoadingDialog(this, "正在发表中...,请稍等");
		loadingDialog.show();
		QuestionContentRequest request = null;
		// Uses the same id placement as the list request: topic ids go in the third argument,
		// question ids in the second.
		if (fromTopic) {
			request = new QuestionContentRequest(content, "", questionId);
		} else {
			request = new QuestionContentRequest(content, questionId, "");
		}
		ApiRequestHelper.sendRequest(request, new CommentRequestCallback(this));
	}

	@Override
	protected void onDestroy() {
		// Undoes the subscription made in onCreate, so the destroyed activity receives no further
		// comment-deleted events.
		EventCenter.unsubscribe(EventCodes.SELF_STUDY_COMMENT_DELETED, this);
		super.onDestroy();
	}

	@Override
	public void onEvent(EventCenter.Event event) {
		// Runs on comment-deleted events. It shows the empty message only once the adapter holds
		// no items, and otherwise leaves the list as it is.
		if (null != adapter && 0 == adapter.getItems().size()) {
			listView.setErrorInfo(ViewState.ERROR, "暂无评论");
        }
    }
}
