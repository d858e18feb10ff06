package com.sybelio.studycraft.faqs;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sybelio.studycraft.AppTest;
import com.sybelio.studycraft.R;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/** Pictures for the camera and gallery, and the camera screen driven as a user would. */
public final class Photos {

    /** The camera stand-in: takePicture hands over the picture a test gave it. */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        public static byte[] picture;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(picture, null);
        }
    }

    /** A JPEG of a dark shape on white: 0 a square on the left, 1 a bar across the top. */
    public static byte[] picture(int kind) {
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        Paint p = new Paint();
        p.setColor(Color.BLACK);
        if (kind == 0) c.drawRect(20, 40, 140, 160, p);
        else c.drawRect(0, 0, 300, 60, p);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /** On the camera screen: takes the picture and confirms the crop; returns the crop screen. */
    public static Activity shoot(Activity camera, byte[] picture) {
        PictureCamera.picture = picture;
        AppTest.click(camera, R.id.Button_TakePhoto);
        Activity crop = AppTest.next(camera);
        return confirm(crop);
    }

    /** Presses 确定 until the crop frame is there and the screen closes. */
    public static Activity confirm(Activity crop) {
        Button ok = button((ViewGroup) crop.getWindow().getDecorView(), "确定");
        assertNotNull(ok);
        AppTest.waitFor(() -> {
            ok.performClick();
            return crop.isFinishing();
        });
        return crop;
    }

    static Button button(ViewGroup g, String text) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof Button && text.equals(((Button) v).getText().toString())) return (Button) v;
            if (v instanceof ViewGroup) {
                Button b = button((ViewGroup) v, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** Hands child's result back to the activity that started it, as the system would. */
    public static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppTest.idle(200);
    }
}
