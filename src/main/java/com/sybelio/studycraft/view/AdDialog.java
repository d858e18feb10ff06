/*
 * Shows a non-cancelable, medium-priority dialog whose whole background is an image loaded from a
 * file path, with a separate close button. The constructor stores the path and listener, onCreate
 * inflates the layout, and initViews routes both views to the one onClick handler. Tapping the
 * image dismisses the dialog and then notifies the optional AdClickListener, while the close
 * button only dismisses.
 */
package com.sybelio.studycraft.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sybelio.dialog.BaseDialog;
import com.sybelio.dialog.Priority;
import com.sybelio.studycraft.R;

public class AdDialog extends BaseDialog implements View.OnClickListener {

    private String imagePath;
    private View adBackground;
    private ImageView closeButton;
    private AdClickListener clickListener;

    public AdDialog(Context context, String imagePath, AdClickListener clickListener) {

        super(context, Priority.MEDIUM);
        this.imagePath = imagePath;
        // Back presses and outside taps cannot close it, so the user leaves through the close
        // button or by tapping the image.
        setCancelable(false);
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_ad_dialog_layout);
        initViews();
    }

    private void initViews() {
        adBackground = findViewById(R.id.ad_bg);
        closeButton = (ImageView) findViewById(R.id.close_dialog);
        // Drawable.createFromPath returns null when the file cannot be decoded, which leaves the
        // view with no background image.
        adBackground.setBackgroundDrawable(Drawable.createFromPath(imagePath));
        closeButton.setOnClickListener(this);
        adBackground.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ad_bg:
                // Dismisses first, so the listener runs after the dialog has closed.
                dismiss();
                if (clickListener != null) {
                    clickListener.onAdClick();
                }
                break;
            case R.id.close_dialog:
                dismiss();
                break;
        }
    }

    public interface AdClickListener {
        void onAdClick();
    }
}
