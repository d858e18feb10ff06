/*
 * Screen for reporting an error in a question or word card. The user toggles three error types and
 * may type free text. The header gets a CommitErrorHeaderListener and the text box a
 * CommitErrorTextWatcher, both built with this activity. submit validates the input and sends it
 * through SubmitHelper with a CommitErrorFinishRunnable as the callback. The word-card flag
 * changes the three labels and selects the feedback call that takes an extra argument.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.event.SubmitHelper;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

public class SelfStudyCommitErrorActivity extends BaseActivity implements View.OnClickListener {

    public static final String QUESTION_ID_EXTRA = "key_question_id";
    public static final String FROM_WORD_CARD_EXTRA = "key_from_word_card";
    /**
     * Limit for the free-text field, quoted in the hint and enforced in submit.
     */
    public static final int MAX_OTHER_LENGTH = 500;
    private String questionId = "";
    private boolean fromWordCard = false;

    private View typeOneView;
    private View typeTwoView;
    private View typeThreeView;

    private ImageView typeOneSelected;
    private ImageView typeTwoSelected;
    private ImageView typeThreeSelected;

    private TextView typeOneText;
    private TextView typeTwoText;
    private TextView typeThreeText;

    /**
     * Package-visible, as are otherHintView and submit, so the helper classes built with this
     * activity can use them.
     */
    EditText otherEditText;
    TextView otherHintView;

    private CommonHeaderView headerView;

    /**
     * Because super is not called, the framework saves no view state, so typed text is not
     * restored when the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存界面状态
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_study_commit_error_activity);

        // The question id is null if the extra is missing; the word-card flag defaults to false.
        questionId = getIntent().getStringExtra(QUESTION_ID_EXTRA);
        fromWordCard = getIntent().getBooleanExtra(FROM_WORD_CARD_EXTRA, false);

        // Must follow setContentView, since it looks up every view in the inflated layout.
        nextRequestCode();
    }

    private void nextRequestCode() {
        typeOneView = findViewById(R.id.self_study_commit_error_type_1);
        typeTwoView = findViewById(R.id.self_study_commit_error_type_2);
        typeThreeView = findViewById(R.id.self_study_commit_error_type_3);

        typeOneView.setOnClickListener(this);
        typeTwoView.setOnClickListener(this);
        typeThreeView.setOnClickListener(this);

        typeOneText = ((TextView) findViewById(R.id.self_study_commit_error_type_1_text));
        typeTwoText = ((TextView) findViewById(R.id.self_study_commit_error_type_2_text));
        typeThreeText = ((TextView) findViewById(R.id.self_study_commit_error_type_3_text));

        // Without the flag, the three labels keep the layout's text. Whichever text they hold
        // becomes the submitted type names.
        if (fromWordCard) {
            typeOneText.setText("发音错误");
            typeTwoText.setText("拼写错误");
            typeThreeText.setText("图文不符");
        }

        otherHintView = ((TextView) findViewById(R.id.self_study_commit_error_other_hint));
        // The hint starts by quoting the full MAX_OTHER_LENGTH allowance.
        otherHintView.setText("填写其他错误" + "(" + "还能输入" + MAX_OTHER_LENGTH + "字" + ")");

        otherEditText = (EditText) findViewById(R.id.self_study_commit_error_other);

        typeOneSelected = (ImageView) findViewById(R.id.self_study_commit_error_type_1_selected);
        typeTwoSelected = (ImageView) findViewById(R.id.self_study_commit_error_type_2_selected);
        typeThreeSelected = (ImageView) findViewById(R.id.self_study_commit_error_type_3_selected);

        headerView = (CommonHeaderView) findViewById(R.id.self_study_commit_error_title);
        headerView.setCenterTitle("题目纠错");
        headerView.setLeftIcon(R.drawable.cancle);
        headerView.setRightButtonIfText(R.drawable.common_title_right_btn_white, "提交", getResources().getColor(R.color.normal_blue_color));
        headerView.setOnHeaderClickListener(new CommitErrorHeaderListener(this));
        otherEditText.addTextChangedListener(new CommitErrorTextWatcher(this));
    }

    /**
     * Type names are joined without a separator, in the order one, two, three. For example, with
     * the word-card labels and types one and three selected, inputType becomes "发音错误图文不符".
     */
    final void submit() {
        String inputType = "";
        if (typeOneView.isSelected()) {
            inputType = inputType + typeOneText.getText().toString();
        }
        if (typeTwoView.isSelected()) {
            inputType = inputType + typeTwoText.getText().toString();
        }
        if (typeThreeView.isSelected()) {
            inputType = inputType + typeThreeText.getText().toString();
        }

        String inputOther = otherEditText.getText().toString();
        // Sending needs at least one selected type or some free text, and the free text may be at
        // most 500 characters, so text of exactly 500 passes.
        if (StringUtils.isEmpty(inputType) && StringUtils.isEmpty(inputOther)) {
            ToastUtil.showShortToast("请选择错误类型！").show();
        } else if (inputOther.length() > MAX_OTHER_LENGTH) {
            ToastUtil.showShortToast("输入内容超过" + MAX_OTHER_LENGTH + "字了。").show();
        } else {
            CommitErrorFinishRunnable callback = new CommitErrorFinishRunnable(this);
            // Word-card reports go through submitFeedbackWithExtra with the extra argument "2";
            // question reports use submitFeedback without it.
            if (fromWordCard) {
                SubmitHelper.submitFeedbackWithExtra(this, questionId, inputType, inputOther, "2", callback);
            } else {
                SubmitHelper.submitFeedback(this, questionId, inputType, inputOther, callback);
            }
        }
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

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.self_study_commit_error_type_1:
                if (typeOneView.isSelected()) {
                    typeOneView.setSelected(false);
                    typeOneSelected.setVisibility(View.GONE);
                } else {
                    typeOneView.setSelected(true);
                    typeOneSelected.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.self_study_commit_error_type_2:
                if (typeTwoView.isSelected()) {
                    typeTwoView.setSelected(false);
                    typeTwoSelected.setVisibility(View.GONE);
                } else {
                    typeTwoView.setSelected(true);
                    typeTwoSelected.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.self_study_commit_error_type_3:
                if (typeThreeView.isSelected()) {
                    typeThreeView.setSelected(false);
                    typeThreeSelected.setVisibility(View.GONE);
                } else {
                    typeThreeView.setSelected(true);
                    typeThreeSelected.setVisibility(View.VISIBLE);
                }

                break;
        }
    }
}
