/*
 * Tests the QR scan screen by handing it a picture as intent data instead of a camera frame.
 * qrPicture encodes text with ZXing into a 240 by 240 black-and-white PNG in the cache directory
 * and returns its file Uri. The class runs in native graphics mode, so the app decodes the real
 * pixels of that file. Links for a homework and for one of its answer cards open the matching
 * screens, an unknown homework brings up a not-found dialog, and a picture with no code brings up
 * an unreadable-code dialog.
 */
package com.sybelio.studycraft.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.classes.HomeWorkDetailActivity;
import com.sybelio.studycraft.activity.classes.O2OCardActivity;
import com.sybelio.studycraft.activity.classes.QrCodeActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Scanning a homework QR code. The camera is a device, so the scan screen decodes a picture of the
 * code handed to it, as it does for a picture it is given.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrTest extends ClassBase {

    /** A picture (PNG file) of a QR code holding text. */
    static Uri qrPicture(Activity context, String text) throws Exception {
        // ZXing scales the code, quiet zone included, to the requested 240 by 240, so the loops
        // below read every module.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                // A set module becomes a black pixel and an unset one a white pixel.
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        // nanoTime in the name gives each call its own file, so one picture never overwrites
        // another.
        File file = new File(context.getCacheDir(), "qr" + System.nanoTime() + ".png");
        ImageIO.write(image, "png", file);
        return Uri.fromFile(file);
    }

    @Test
    public void homeworkCodeOpensTheHomework() throws Exception {
        Activity main = login("13800000001");
        QrCodeActivity scan = start(QrCodeActivity.class,
                new Intent().setData(qrPicture(main, "studycraft://homework?homework_id=h1")));
        HomeWorkDetailActivity detail = (HomeWorkDetailActivity) next(scan);
        // The flag defaults to false, so the assertion fails unless the scan set it.
        assertTrue(detail.getIntent().getBooleanExtra(HomeWorkDetailActivity.EXTRA_IS_SCAN, false));
        assertTrue(waitFor(() -> texts(detail).contains("有理数 同步练习")));
        // Once the homework opens, the scan screen is closing.
        assertTrue(scan.isFinishing());
    }

    @Test
    public void answerCardCodeOpensTheCard() throws Exception {
        Activity main = login("13800000001");
        QrCodeActivity scan = start(QrCodeActivity.class,
                new Intent().setData(qrPicture(main, "studycraft://homework_sub?homework_id=h1&index=1&ptype=paper")));
        O2OCardActivity card = (O2OCardActivity) next(scan);
        assertEquals(1, card.getIntent().getIntExtra("key_sub_index", -1));
        assertTrue(waitFor(() -> card.findViewById(3) != null));
    }

    @Test
    public void withoutAClassTheCodeFindsNoHomework() throws Exception {
        // This login is the student without a class the test name refers to.
        Activity main = login("13800000004");
        click(main, R.id.qr_code);
        Intent asked = nextIntent(main);
        // The app's own button must ask for the scan screen; that intent is reused with the
        // picture as its data.
        assertEquals(QrCodeActivity.class.getName(), asked.getComponent().getClassName());
        // a homework the server does not hold (one outside the student's class is answered 701)
        QrCodeActivity scan = start(QrCodeActivity.class, asked.setData(qrPicture(main, "studycraft://homework?homework_id=h9")));
        waitFor(() -> dialog() != null && dialog().isShowing());
        assertTrue(ExamTest.texts(dialog()).contains("没有找到该作业"));
    }

    @Test
    public void aPictureWithoutACodeIsNotRead() throws Exception {
        Activity main = login("13800000001");
        File blank = new File(main.getCacheDir(), "blank.png");
        // A new TYPE_INT_RGB image starts with every pixel zero, so this picture is plain black
        // with no code.
        ImageIO.write(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB), "png", blank);
        QrCodeActivity scan = start(QrCodeActivity.class, new Intent().setData(Uri.fromFile(blank)));
        // The dialog is read right after start with no waiting, so the failure shows at once.
        assertTrue(ExamTest.texts(dialog()).contains("无法识别该二维码，请重新扫描"));
    }
}
