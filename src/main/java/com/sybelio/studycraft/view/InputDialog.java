/*
 * A text-input dialog whose title, hint, input type and layout can be set before it is first
 * shown; initViews applies them once, in onCreate. Its confirm and cancel buttons call the
 * package-private resultListener with true or false and the current text. Neither button dismisses
 * the dialog.
 */
package com.sybelio.studycraft.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.util.StringUtils;

public class InputDialog extends Dialog{

	private int layoutRes;
	private String title, hint;
	private TextView titleText;
	private int inputType;
	EditText inputEdit;
	/**
	 * Only the constructor that takes a listener sets this field. Both buttons call it directly,
	 * so it must be set before either is clicked.
	 */
	ResultListener resultListener;
	
	public InputDialog(Context context, int theme) {
		super(context, theme);
		layoutRes = R.layout.create_channel_edit_dialog;
		// -1 means keep the input type defined in the layout.
		inputType = -1;
	}
	
	public InputDialog(Context context, int theme, ResultListener listener){
		super(context, theme);
		layoutRes = R.layout.create_channel_edit_dialog;
		inputType = -1;
		this.resultListener = listener;
	}

	protected InputDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		layoutRes = R.layout.create_channel_edit_dialog;
		inputType = -1;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutRes);
		initViews();
	}
	
	private void initViews(){
		titleText = (TextView) findViewById(R.id.alert_title_text);
		if(!StringUtils.isEmpty(title)) titleText.setText(title);
		inputEdit = (EditText) findViewById(R.id.poaching_error_edit_text);
		if(!StringUtils.isEmpty(hint)) inputEdit.setHint(hint);
		if(inputType != -1) inputEdit.setInputType(inputType);
		Button confirm = (Button) findViewById(R.id.custom_alert_dialog_positive_button);
		Button cancel = (Button) findViewById(R.id.custom_alert_dialog_negative_button);
		confirm.setOnClickListener(new DialogConfirmListener(this));
		cancel.setOnClickListener(new DialogCancelListener(this));
	}
	
	/**
	 * The new layout must still contain the ids that initViews looks up, or those lookups return
	 * null.
	 */
	public void setLayoutRes(int layoutRes){
		this.layoutRes = layoutRes;
	}
	
	public void setTitleAndHint(String title, String hint){
		this.hint = hint;
		this.title = title;
	}
	
	public void setInputType(int type){
		inputType = type;
	}
	
	public interface ResultListener{
		void onResult(Boolean result, String value);
	}
}
