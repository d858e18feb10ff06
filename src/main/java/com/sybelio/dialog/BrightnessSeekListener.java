/*
 * Listens to the BrightnessDialog seek bar. While the dialog is not animating, it swaps the track
 * icon according to the progress band. In every case it forwards the change to the dialog's
 * userListener if one is set.
 */
package com.sybelio.dialog;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.SeekBar;

import com.sybelio.library.R;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener{
	final BrightnessDialog owner;
	BrightnessSeekListener(BrightnessDialog owner){
		this.owner = owner;
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if(!this.owner.animating){
			int p = seekBar.getProgress();
			Resources r = seekBar.getContext().getResources();
			Drawable drawable = null;
			// The bands match the dialog's thresholds: progress 20 or less shows dark, 80 or more
			// shows bright, and e.g. 50 shows the default icon.
			if(p <= 20.0f){
				drawable = r.getDrawable(R.drawable.very_dark);
				this.owner.trackImage.setImageDrawable(drawable);				
			}else if(p >= 80.0f){
				drawable = r.getDrawable(R.drawable.very_bright);
				this.owner.trackImage.setImageDrawable(drawable);
			}else{
				drawable = r.getDrawable(R.drawable.very_default);
				this.owner.trackImage.setImageDrawable(drawable);
			}
		}
		// Called whether or not the dialog is animating, when a userListener is set.
		if(this.owner.userListener != null){
			this.owner.userListener.onProgressChanged(seekBar, progress, fromUser);
		}
	}
	

}
