/*
 * Moves a BrightnessDialog one step toward its target progress on each run. While the value
 * differs from the target, it shows the default icon and reposts itself after 100 ms. When the
 * value equals the target, it clears animating and shows the final icon.
 */
package com.sybelio.dialog;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.sybelio.library.R;

class BrightnessStepper implements Runnable{
	final BrightnessDialog owner;
	
	BrightnessStepper(BrightnessDialog owner){
		this.owner = owner;
	}
	@Override
	public void run(){
		int p = this.owner.stepProgress();
		this.owner.seekBar.setProgress(p);
		Resources r = owner.context.getResources();
		if(p != this.owner.targetProgress){
			Drawable drawable = r.getDrawable(R.drawable.very_default);
			this.owner.trackImage.setImageDrawable(drawable);
			owner.handler.postDelayed(owner.animateTask, 100);
		}else{
			this.owner.animating = false;
			Drawable drawable = r.getDrawable(R.drawable.very_good);
			this.owner.trackImage.setImageDrawable(drawable);
		}
	}
}
