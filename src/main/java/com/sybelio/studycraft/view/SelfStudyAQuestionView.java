/*
 * The body of a question: it inflates a layout, fills in category, source, index and HTML content,
 * and drives one action button. The button carries two tags, the item id and an action.
 * setReportButton sets the action to feedback, and setDefendState sets it to a defend-status
 * toggle. onClick reads both tags and calls SubmitHelper. In report mode, a question that is
 * already defended first shows a confirmation dialog. One of the two setters must run before the
 * button is clicked, because the action tag is unboxed.
 */
package com.sybelio.studycraft.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.event.SubmitHelper;
import com.sybelio.util.StringUtils;

public class SelfStudyAQuestionView extends LinearLayout implements
        View.OnClickListener {
	
    /**
     * Key for the button's keyed tag, which holds STATE_OFF or STATE_ON; the plain tag holds the
     * item id.
     */
    private static final int TAG_KEY_ACTION = 1234567890;
    private static final int STATE_OFF = 0;
    private static final int STATE_ON = 1;
    public static final int MODE_DEFEND = 0;
    public static final int MODE_REPORT = 1;
    /**
     * Set by setDefendState. Only MODE_REPORT sends a click on a defended question through the
     * confirmation dialog.
     */
    private int defendMode = MODE_DEFEND;
    
    /**
     * Whether the current item is defended, as last passed to setDefendState.
     */
    private boolean defended;

    public SelfStudyAQuestionView(Context context) {
        this(context, null);
    }

    public SelfStudyAQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View v = LayoutInflater.from(context).inflate(
                R.layout.self_study_question_body, null, false);
        // Inflated without a parent and then added with fill-parent params, so the body fills this
        // layout.
        this.addView(v, new LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        bindViews(v);
    }

    private TextView categoryText;
    private TextView sourceText;
    private TextView indexText;
    private WebViewForDoQuestion contentView;
    TextView defendButton;
    private View titleLayout;

    private void bindViews(View v) {
        categoryText = (TextView) v.findViewById(R.id.self_study_question_category);
        sourceText = (TextView) v.findViewById(R.id.self_study_source_question);
        indexText = (TextView) v.findViewById(R.id.self_study_question_index);
        contentView = (WebViewForDoQuestion) v
                .findViewById(R.id.self_study_question_content);
        defendButton = (TextView) v.findViewById(R.id.self_study_question_defend);
        titleLayout = v.findViewById(R.id.self_study_question_title);
        defendButton.setOnClickListener(this);
        // A fully transparent background lets the view behind the web content show through.
        contentView.setBackgroundColor(Color.parseColor("#00000000"));
    }

    public void setQuestionInfo(String category, String source,
            String htmlContent, String index) {
        if (!StringUtils.isEmpty((category))) {
            categoryText.setText(category);
            categoryText.setVisibility(View.VISIBLE);
        } else {
            categoryText.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty((source))) {
            sourceText.setText("来源: " + source);
            sourceText.setVisibility(View.VISIBLE);
        } else {
            sourceText.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty((index))) {
            indexText.setVisibility(View.VISIBLE);
            indexText.setText(index);
        } else {
            indexText.setVisibility(View.GONE);
        }
        // The title row is hidden only when category and index are both empty, and INVISIBLE keeps
        // its space. Nothing here makes it visible again, so a reused view stays without a title
        // after one such call.
        if (StringUtils.isEmpty((category)) && StringUtils.isEmpty((index))) {
            titleLayout.setVisibility(View.INVISIBLE);
        }
        
        if (!StringUtils.isEmpty((htmlContent))) {
            // With a null base URL, the HTML loads as utf-8 text/html with no page address to
            // resolve relative links against.
            contentView.loadDataWithBaseURL(null, htmlContent, "text/html",
                    "utf-8", null);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
    }
    
    public void setIndex(String index){
        if (!StringUtils.isEmpty((index))) {
            indexText.setVisibility(View.VISIBLE);
            indexText.setText(index);
        } else {
            indexText.setVisibility(View.GONE);
        } 
    }
    
    public void setReportButton(String itemId){
        // The plain tag carries the item id that onClick passes to submitFeedback.
        defendButton.setTag(itemId);
        defendButton.setText("报错");
        defendButton.setTag(TAG_KEY_ACTION, STATE_ON);
        defendButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the button with the selected or default defend icon, stores the state and mode for
     * onClick, and sets the action tag to STATE_OFF.
     */
    public void setDefendState(boolean defend, String itemId, int defendMode) {
        defendButton.setVisibility(View.VISIBLE);
        defended = defend;
        this.defendMode = defendMode;
        Drawable defendDrawable;
        if (defend) {
            defendButton.setSelected(true);
            defendDrawable = getContext().getResources().getDrawable(
                    R.drawable.pk_defend_question_selecked);
        } else {
            defendButton.setSelected(false);
            defendDrawable = getContext().getResources().getDrawable(
                    R.drawable.pk_defend_quesiton_default);
        }
        defendButton.setBackgroundColor(Color.TRANSPARENT);
        defendButton.setTag(itemId);
        defendButton.setTag(TAG_KEY_ACTION, STATE_OFF);
        // The margin writes that follow are raw pixel values (2 and 6). They go to params cast to
        // RelativeLayout.LayoutParams, so the button's parent must be a RelativeLayout.
        defendButton.setGravity(Gravity.CENTER);
        ((RelativeLayout.LayoutParams) defendButton.getLayoutParams()).bottomMargin = 2;
        ((RelativeLayout.LayoutParams) defendButton.getLayoutParams()).topMargin = 2;
        ((RelativeLayout.LayoutParams) defendButton.getLayoutParams()).leftMargin = 6;
        ((RelativeLayout.LayoutParams) defendButton.getLayoutParams()).rightMargin = 6;
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
        // intrinsic size first.
        defendDrawable.setBounds(0, 0, defendDrawable.getIntrinsicWidth(),
                defendDrawable.getIntrinsicHeight());
        defendButton.setCompoundDrawables(defendDrawable, null, null, null);
    }

    @Override
    public void onClick(View v) {
    	// Example: after setDefendState(true, id, MODE_DEFEND) a click submits status 1, and with
    	// defend false it submits 0.
    	int action = (Integer) v.getTag(TAG_KEY_ACTION);
        String id = (String) v.getTag();
        switch (action) {
        case STATE_OFF:
            if (defended) {
                if (defendMode == MODE_REPORT) {
                    showDeleteDefendDialog(getContext(), id);
                } else {
                    SubmitHelper.submitStatus(getContext(), id, 1);
                }
            } else {
                SubmitHelper.submitStatus(getContext(), id, 0);
            }
            break;
        case STATE_ON:
            // The runnable holds this view and is passed as the callback to submitFeedback, along
            // with two empty strings.
            SubmittedStateRunnable submitedState = new SubmittedStateRunnable(
                    this);
            SubmitHelper.submitFeedback(getContext(), id, "", "",
                    submitedState);
            break;
        }
    }
    
    private void showDeleteDefendDialog(Context context, String id) {
		String title = "";    	
    	String message = "确定要删除防守题？ 删除后你可以在错题本和练习记录里找到此题。";
		// Confirming runs QuestionSubmitCallback with the context and id, cancelling runs
		// EmptyCallback, and the final true is passed on to DialogUtil.
		Dialog modifySignatureDialog = DialogUtil.showConfirmDialog(context, title, message, new QuestionSubmitCallback(this, context, id),
				new EmptyCallback(this), true);
		modifySignatureDialog.show();
		
	}
}
