/*
 * Shows a brightness adjuster: a seek bar bound to a TrackImageView, with two buttons that dismiss
 * the dialog and run callbacks. Brightness is held as progress on a 0 to 100 scale. The first
 * constructor converts the current and target brightness to that scale and picks a step direction.
 * BrightnessStepper, run through the handler, calls stepProgress to move one unit per tick.
 * setResourceIds must be called before the dialog is created, because onCreate finds the layout
 * and every view by those ids. The package-visible fields are shared with the listener and stepper
 * classes.
 */
package com.sybelio.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Button;
import android.widget.SeekBar;

import com.sybelio.library.R;
import com.sybelio.views.TrackImageView;

/**
 * @description 亮度调节弹出框
 */
public class BrightnessDialog extends BaseDialog {

	/**
	 * onCreate picks index 0 for high progress, 1 for low progress and 2 for anything in between.
	 */
	private static final int[] BRIGHTNESS_IMAGES = {R.drawable.very_bright,R.drawable.very_dark,R.drawable.very_default,R.drawable.very_good};
	/**
	 * Fractions of full brightness, multiplied by 100 before comparison, so the bands split at
	 * progress 20 and 80.
	 */
	private static final float LOW_THRESHOLD = 0.2f;
	private static final float HIGH_THRESHOLD = 0.8f;
	private int layoutResId;
	private int imageResId;
	private int seekBarResId;
	private int negativeButtonResId;
	private int positiveButtonResId;
	private int progressBase = 0;
	private int progress;
	/**
	 * Either +1 or -1, chosen in the first constructor so that stepping moves progress toward
	 * targetProgress.
	 */
	private int progressStep;
	int targetProgress;
	/**
	 * 负责回调响应函数
	 */
	DialogFactory.ActionCallback positiveCallback;
	DialogFactory.ActionCallback negativeCallback;
	SeekBar.OnSeekBarChangeListener userListener;
	
	/**
	 * While true, BrightnessSeekListener leaves the icon to the stepper; the stepper sets it back
	 * to false once the target is reached.
	 */
	boolean animating = false;
	Handler handler = new Handler();
	Runnable animateTask = new BrightnessStepper(this);
	Context context;
	TrackImageView trackImage;
	SeekBar seekBar;
	private Button negativeButton;
	private Button positiveButton;
	
	public BrightnessDialog(Context context,float currentBrightness, float targetBrightness,DialogFactory.ActionCallback positiveCallback, DialogFactory.ActionCallback negativeCallback,SeekBar.OnSeekBarChangeListener userListener,Priority priority){
		super(context,priority);
		this.context = context;
		// A currentBrightness of -1 means read the system setting (0 to 255) and scale it, e.g.
		// 128 / 255 ≈ 0.502 gives 50; any other value is taken as a fraction, e.g. 0.35 gives 35.
		this.progress = (int)(100 * 
				(currentBrightness == -1 ? (float)readSystemBrightness() / 255.0f : currentBrightness));
		// The int cast truncates, e.g. 0.7 gives 70.
		this.targetProgress = (int)(targetBrightness * 100);
		// Example: progress 50 and target 70 give a step of +1; equal values also give +1.
		this.progressStep = progress > targetProgress ? -1 : 1;
		this.positiveCallback = positiveCallback;
		this.negativeCallback = negativeCallback;
		this.userListener = userListener;
	}
	public BrightnessDialog(Context context,int resId, DialogFactory.ActionCallback positiveCallback, DialogFactory.ActionCallback negativeCallback,Priority priority){
		this(context,priority);
		this.context = context;
		this.positiveCallback = positiveCallback;
		this.negativeCallback = negativeCallback;
	}
	/**
	 * Leaves every resource id and every progress value at 0; setResourceIds must supply the ids.
	 */
	public BrightnessDialog(Context context,Priority priority) {
		super(context,priority);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(this.layoutResId);
		this.trackImage = (TrackImageView)findViewById(this.imageResId);
		this.seekBar = (SeekBar)findViewById(this.seekBarResId);
		// Example: progress 85 is at least 80 and shows the bright image; 15 is at most 20 and
		// shows the dark one.
		if(progress >= HIGH_THRESHOLD * 100){
			trackImage.setImageResource(BRIGHTNESS_IMAGES[0]);
		}else if(progress <= LOW_THRESHOLD * 100){
			trackImage.setImageResource(BRIGHTNESS_IMAGES[1]);
		}else{
			trackImage.setImageResource(BRIGHTNESS_IMAGES[2]);
		}
		trackImage.bindSeekBar(this.seekBar);
		this.negativeButton = (Button)findViewById(this.negativeButtonResId);
		this.positiveButton = (Button)findViewById(this.positiveButtonResId);
		// Progress is set before the listener is attached, so this first setProgress reaches
		// neither BrightnessSeekListener nor userListener.
		this.seekBar.setProgress(progress);
		this.seekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
		this.positiveButton.setOnClickListener(new BrightnessPositiveClickListener(this));
		this.negativeButton.setOnClickListener(new BrightnessNegativeClickListener(this));
	}	
	
	public void setResourceIds(int layoutResId, int imageResId, int seekBarResId, int negativeButtonResId,int positiveButtonResId){
		this.layoutResId = layoutResId;
		this.imageResId = imageResId;
		this.seekBarResId = seekBarResId;
		this.negativeButtonResId = negativeButtonResId;
		this.positiveButtonResId = positiveButtonResId;
	}
	
	/**
	 * Returns SCREEN_BRIGHTNESS on its 0 to 255 scale; if the setting is missing, the result stays
	 * 255, which is full brightness.
	 */
	private int readSystemBrightness(){
		int ans = 255;
		try {
			ans = Settings.System.getInt(context.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			
		}
		return ans;
    }
	
	/**
	 * Runs the stepper as soon as possible; the stepper then reposts itself until it reaches the
	 * target.
	 */
	private void scheduleStep(){
		handler.post(animateTask);
	}
	
	/**
	 * Adds the step and returns the new value, e.g. 50 with step +1 becomes 51.
	 */
	final int stepProgress(){
		return (this.progress += this.progressStep);
	}
	
	public SeekBar getSeekBar(){
		return seekBar;
	}
}
