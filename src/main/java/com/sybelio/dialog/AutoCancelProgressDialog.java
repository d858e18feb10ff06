/*
 * Shows a progress dialog with an optional title, image and cancel button plus a message, and
 * cancels itself after a delay. The constructor stores every setting and creates one Handler and
 * one DelayCancelTask. Each show() reposts that task, so the countdown restarts from the latest
 * show. When the task fires, it cancels the dialog only if the dialog is still showing. onCreate
 * builds the views from the stored fields, and the cancel button goes through the same cancel() as
 * the timer.
 */
package com.sybelio.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelio.library.R;
import com.sybelio.log.TagLogger;

/**
 * @description 图片倒计时弹出框
 */
public class AutoCancelProgressDialog extends BaseDialog {

	/**
	 * Delay in milliseconds, as postDelayed expects, used by the two-argument constructor: ten
	 * seconds.
	 */
	public static final int DEFAULT_DELAY = 10000;

	/**
	 * 弹出框主体内容
	 */
	private Context context;
	private String title;
	private String message;
	private boolean cancelable;
	private TextView messageText;
	private int imageResId;
	private ImageView imageView;
	private Button negativeButton;
	private int delay;
	
	private Handler handler;
	/**
	 * A single instance per dialog, so removeCallbacks in show() can find and drop an earlier
	 * posting of this same object.
	 */
	private final Runnable cancelTask;
	
	public AutoCancelProgressDialog(Context context,String title,String message,boolean cancelable,int imageResId,DialogInterface.OnCancelListener cancelListener,int delay){
		this(context,title,message, cancelable,imageResId,cancelListener,delay,Priority.LOW);
	}
	
	/**
	 * @param priority dialog 的优先级
	 */
	public AutoCancelProgressDialog(Context context,String title,String message,boolean cancelable,int imageResId,DialogInterface.OnCancelListener cancelListener,int delay,Priority priority){
		super(context,priority);
		this.context = context;
		this.title = title;
		this.message = message;
		this.cancelable = cancelable;
		this.imageResId = imageResId;
		if(cancelListener != null){
			super.setOnCancelListener(cancelListener);
		}
		this.delay = delay;
		// new Handler() binds to the Looper of the constructing thread, so the dialog must be
		// built on a thread that has one, such as the main thread.
		this.handler = new Handler();
		this.cancelTask = new DelayCancelTask(this);
	}

	public AutoCancelProgressDialog(Context context,String message){
		// No title, not cancelable, image id -1 (hidden, since onCreate loads only positive ids),
		// no cancel listener, and the default delay.
		this(context,null,message,false,-1,null,DEFAULT_DELAY);
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.custom_progress_dialog);
		if(title != null){
			super.setTitle(title);
		}
		super.setCancelable(this.cancelable);
		//取消按钮
		this.negativeButton = (Button)findViewById(R.id.custom_progress_dialog_negative_button);
		if(!this.cancelable){
			this.negativeButton.setVisibility(View.GONE);
		}
		this.negativeButton.setOnClickListener(new CancelClickListener(this));
		//倒计时图片
		this.imageView = (ImageView)findViewById(R.id.custom_progress_dialog_image);
		// Only positive ids are loaded; 0 and -1 both hide the image view.
		if(this.imageResId > 0){
			this.imageView.setImageResource(this.imageResId);
		}else{
			this.imageView.setVisibility(View.GONE);
		}
		//消息内容
		this.messageText = (TextView)findViewById(R.id.custom_progress_dialog_msg_text);
		this.messageText.setText(this.message);

		
		// The cast requires the constructor's context to be an Activity; any other Context throws
		// ClassCastException here.
		super.setOwnerActivity((Activity)context);
		TagLogger.info("DIALOG FACTORY PROGRESS DIALOG", "BEFORE DISMISS THREAD START");
	}
	@Override
	public void dismiss(){
		TagLogger.info("DIALOG FACTORY","DISMISSING PROGRESS DIALOG");
		super.dismiss();
	}
	@Override
	public void cancel(){
		TagLogger.info("DIALOG FACTORY","CANCELING PROGRESS DIALOG");
		super.cancel();
	}
	@Override
	public void show(){
		TagLogger.info("DIALOG FACTORY","SHOWING PROGRESS DIALOG");
		// Removing before posting keeps at most one pending cancel; calling show() twice restarts
		// the full delay instead of scheduling two cancels.
		this.handler.removeCallbacks(cancelTask);
		this.handler.postDelayed(cancelTask,this.delay);
		super.show();
	}

}
