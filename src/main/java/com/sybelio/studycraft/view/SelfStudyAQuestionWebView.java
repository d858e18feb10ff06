/*
 * Shows a question body like the HTML variant, but from a different layout, and loads the question
 * into a web view as a URL. It uses the same two-tag button: setReportButton sets it up for
 * feedback but hides it, and setDefendState shows it as a defend-status toggle. onClick dispatches
 * on the action tag in the same way. The source row is always hidden, the index is styled up to
 * its slash, and setNightMode switches the colours of the title, category, source row and divider.
 */
package com.sybelio.studycraft.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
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

public class SelfStudyAQuestionWebView extends LinearLayout implements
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
    
    private boolean defended;

    public SelfStudyAQuestionWebView(Context context) {
        this(context, null);
    }

    public SelfStudyAQuestionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View v = LayoutInflater.from(context).inflate(
                R.layout.self_study_question_body_1, null, false);
        this.addView(v, new LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        bindViews(v);
    }

    private TextView categoryText;
    private TextView sourceText;
    private TextView indexText;
    private WebViewForDoQuestion webContentView;
    TextView defendButton;
    private View titleLayout;
    private View sourceLayout;
    private View divider;

    private void bindViews(View v) {
        categoryText = (TextView) v.findViewById(R.id.self_study_question_category);
        sourceText = (TextView) v.findViewById(R.id.self_study_source_question);
        indexText = (TextView) v.findViewById(R.id.self_study_question_index);
        webContentView = (WebViewForDoQuestion) v.findViewById(R.id.self_study_question_web);
        defendButton = (TextView) v.findViewById(R.id.self_study_question_defend);
        titleLayout = v.findViewById(R.id.self_study_question_title);
        divider = v.findViewById(R.id.line);
        sourceLayout = v.findViewById(R.id.self_study_source_question_layout);
        // Hidden when the views are bound and never shown again in this class, so the source line
        // never appears.
        sourceLayout.setVisibility(View.GONE);
        defendButton.setOnClickListener(this);
    }

    public void setQuestionInfo(String category, String source,
            String qid, String index) {
        if (!StringUtils.isEmpty((category))) {
            categoryText.setText(category);
            categoryText.setVisibility(View.VISIBLE);
        } else {
            // An empty category keeps its space (INVISIBLE) here instead of collapsing.
            categoryText.setVisibility(View.INVISIBLE);
        }

        if (!StringUtils.isEmpty((source))) {
            sourceText.setText("来源: " + source);
            // The text is filled in, but the view stays GONE in both branches.
            sourceText.setVisibility(View.GONE);
        } else {
            sourceText.setVisibility(View.GONE);
        }

        indexText.setVisibility(View.VISIBLE);
        // "/" 之前的部分使用单独的文字样式
        int idx = index.indexOf("/");
        SpannableString spannableIndex = new SpannableString(index);
        if(idx != -1){
        	spannableIndex.setSpan(new TextAppearanceSpan(getContext(), R.style.text_index), 0, idx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        indexText.setText(spannableIndex);
        
        // index is already known to be non-null here, so this hides the title only when both the
        // category and the index string are empty.
        if (StringUtils.isEmpty((category)) && StringUtils.isEmpty((index))) {
            titleLayout.setVisibility(View.INVISIBLE);
        }
        
        // qid is passed straight to loadUrl, so it must be an address the web view can load.
        webContentView.loadUrl(qid);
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
        defendButton.setTag(itemId);
        defendButton.setText("报错");
        defendButton.setTag(TAG_KEY_ACTION, STATE_ON);
        // The tags are set for feedback, but the button stays hidden until setDefendState shows
        // it, and that call also switches the action to STATE_OFF.
        defendButton.setVisibility(View.GONE);
    }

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
        // Overwrites any STATE_ON left by setReportButton, so from here on clicks toggle the
        // defend status.
        defendButton.setTag(TAG_KEY_ACTION, STATE_OFF);
        defendButton.setGravity(Gravity.CENTER);
        ((RelativeLayout.LayoutParams) defendButton.getLayoutParams()).bottomMargin = 2;
        ((RelativeLayout.LayoutParams) defendButton.getLayoutParams()).topMargin = 2;
        ((RelativeLayout.LayoutParams) defendButton.getLayoutParams()).leftMargin = 6;
        ((RelativeLayout.LayoutParams) defendButton.getLayoutParams()).rightMargin = 6;
        defendDrawable.setBounds(0, 0, defendDrawable.getIntrinsicWidth(),
                defendDrawable.getIntrinsicHeight());
        defendButton.setCompoundDrawables(defendDrawable, null, null, null);
    }
    
    /**
     * Night colours are fixed ARGB values, while day mode takes the category text colour from
     * resources.
     */
    public void setNightMode(boolean isNightMode){
    	if(isNightMode){
            titleLayout.setBackgroundResource(R.color.question_title_night_mode);
    		categoryText.setTextColor(0xff9d9d9d);
    		sourceLayout.setBackgroundColor(0xff2d2d2d);
    		divider.setBackgroundColor(0xff000000);
    	} else {
            titleLayout.setBackgroundResource(R.color.question_title_normal_mode);
    		categoryText.setTextColor(getContext().getResources().getColor(R.color.question_title_text_normal_mode));
    		sourceLayout.setBackgroundColor(0xfff7f7f7);
    		divider.setBackgroundColor(0xffdadada);
    	}
    }

    @Override
    public void onClick(View v) {
    	// The action tag must be set before any click. Example: with defended false, a click
    	// submits status 0.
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
            WebSubmittedStateRunnable submitedState = new WebSubmittedStateRunnable(
                    this);
            SubmitHelper.submitFeedback(getContext(), id, "", "",
                    submitedState);
            break;
        }
    }
    
    private void showDeleteDefendDialog(Context context, String id) {
		String title = "";    	
    	String message = "确定要删除防守题？ 删除后你可以在错题本和练习记录里找到此题。";
		// Confirming runs WebQuestionSubmitCallback with the context and id, cancelling runs
		// WebEmptyCallback, and the final true is passed on to DialogUtil.
		Dialog modifySignatureDialog = DialogUtil.showConfirmDialog(context, title, message, new WebQuestionSubmitCallback(this, context, id),
				new WebEmptyCallback(this), true);
		modifySignatureDialog.show();
		
	}
}
