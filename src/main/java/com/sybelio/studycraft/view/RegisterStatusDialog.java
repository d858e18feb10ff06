/*
 * Dialog for choosing a registration role. onCreate inflates the layout and binds three text
 * views, each to a click listener that reports one TYPE_ constant to the OnStatusSelectedListener
 * and dismisses the dialog; the family view reports TYPE_OTHER. getRoleName turns those constants
 * back into display labels.
 */
package com.sybelio.studycraft.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.sybelio.studycraft.R;

public class RegisterStatusDialog extends Dialog {
	
	public static final int TYPE_TEACHER = 1;
	public static final int TYPE_OTHER = 2;
	public static final int TYPE_STUDENT = 3;
	
	public static final String TEACHER_NAME = "老师";
	public static final String OTHER_NAME = "其他";
	public static final String STUDENT_NAME = "学生";
	
	/**
	 * Maps 1, 2 and 3 to their labels; any other role, such as 0, gives an empty string.
	 */
	public static String getRoleName(int role) {
		String roleName = "";
		switch (role) {
		case TYPE_TEACHER:
			roleName = TEACHER_NAME;
			break;
		case TYPE_OTHER:
			roleName = OTHER_NAME;
			break;
		case TYPE_STUDENT:
			roleName = STUDENT_NAME;
			break;
		default:
			roleName = "";
		}
		return roleName;
	}
	
	public interface OnStatusSelectedListener{
		public void onStatusSelected(int type);
	}
	
	OnStatusSelectedListener listener;

	/**
	 * The only constructor that sets the listener, which all three option clicks call without a
	 * null check.
	 */
	public RegisterStatusDialog(Context context, int theme, OnStatusSelectedListener listener) {
		super(context, theme);
		this.listener = listener;
	}

	protected RegisterStatusDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public RegisterStatusDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_select_status_dialog);
		// Views are looked up only after setContentView, because findViewById finds nothing before
		// the layout is set.
		bindViews();
	}
	private void bindViews() {
		TextView teacherView = (TextView) findViewById(R.id.register_status_teacher_id);
		TextView familyView = (TextView) findViewById(R.id.register_status_family_id);
		TextView studentView = (TextView) findViewById(R.id.register_status_student_id);
		teacherView.setOnClickListener(new TeacherClickListener(this));
		familyView.setOnClickListener(new FamilyClickListener(this));
		studentView.setOnClickListener(new StudentClickListener(this));
	}
}
