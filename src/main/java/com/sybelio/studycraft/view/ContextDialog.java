/*
 * Plain Dialog that passes its context, and an optional theme, to the superclass and keeps the
 * context in a field.
 */
package com.sybelio.studycraft.view;

import android.app.Dialog;
import android.content.Context;

public class ContextDialog extends Dialog {

	private Context context; 
	
	public ContextDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ContextDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

}
