/*
 * A low-priority dialog with a notice text and a cancel image whose click handling the caller
 * supplies. Views are bound in onCreate, so setInfo and setCancelListener only work once the
 * dialog has been created, for example after show(); before that the fields are null.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelio.dialog.BaseDialog;
import com.sybelio.dialog.Priority;
import com.sybelio.studycraft.R;

public class FrozenNoticeDialog extends BaseDialog{
	
	private TextView infoText;
	private ImageView cancelButton;
	
	public FrozenNoticeDialog(Context context) {
		super(context,Priority.LOW);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_become_frz);
		bindViews();
	}
	
	private void bindViews(){
		cancelButton = (ImageView) findViewById(R.id.dialog_frz_cancle);
		infoText = (TextView) findViewById(R.id.dialog_frz_info);
	}
	
	public void setInfo(String s){
		// Concatenating with "" turns a null argument into the text "null" instead of passing null
		// to setText.
		infoText.setText("" + s);
	}
	
	public void setCancelListener(View.OnClickListener listener){
		cancelButton.setOnClickListener(listener);
	}

}
