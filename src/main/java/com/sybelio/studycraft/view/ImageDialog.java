/*
 * Builds a title-less dialog whose whole content is one AutoDownloadImgView loading the given URL;
 * a tap on the picture or outside the dialog closes it.
 */
package com.sybelio.studycraft.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.sybelio.views.AutoDownloadImgView;

/**
 * Shows one picture from a URL (a sign-in reward); a tap closes it.
 */
public class ImageDialog extends Dialog implements View.OnClickListener {

    public ImageDialog(Context context, String imageUrl) {
        super(context);
        // The title feature is turned off before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AutoDownloadImgView imageView = new AutoDownloadImgView(context);
        imageView.loadImage(imageUrl);
        imageView.setOnClickListener(this);
        setContentView(imageView);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
