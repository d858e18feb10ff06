/*
 * Walks the app from the launcher screen through the guide, login, an optional ad dialog and every
 * bottom tab of the main screen, against a server reached over a real socket at
 * AppConfig.BASE_URL. tour first blocks until that host and port accept a connection, then
 * registers storage figures, then moves from screen to screen, each step using the activity the
 * previous step opened through next. Every screen goes through show, which prints its visible
 * texts and renders its decor view into a numbered PNG. Nothing asserts on what the screens
 * contain.
 */
package com.sybelio.studycraft;

import static com.sybelio.studycraft.AppTest.click;
import static com.sybelio.studycraft.AppTest.idle;
import static com.sybelio.studycraft.AppTest.next;
import static com.sybelio.studycraft.AppTest.start;
import static com.sybelio.studycraft.AppTest.type;
import static com.sybelio.studycraft.AppTest.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import com.sybelio.studycraft.activity.WelcomeActivity;
import com.sybelio.studycraft.view.AdDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.net.URL;

/**
 * The start command's tour (README, 'Start'): runs the app from its launcher through its own flow
 * against the server stand-in running as its own process (stubs/run-server), printing what each
 * screen shows and saving a picture of it to target/tour/. Not a test: the normal run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppTour {

    /**
     * Pictures saved so far. show increments it before use, so the first file starts with 01 and
     * the files sort in tour order.
     */
    private int shots;

    @Test
    public void tour() throws Exception {
        // Host and port come from the app's own base URL, so the tour waits on the same server the
        // app calls.
        URL server = new URL(AppConfig.BASE_URL);
        waitForServer(server.getHost(), server.getPort());
        // Gives the data and external directories 1 << 20 = 1,048,576 blocks each, all free and
        // available, so free-space checks in the app find room on both.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);

        // Each next(x) call returns the activity that x started, so the clicks and next calls must
        // follow the app's screen order.
        Activity welcome = start(WelcomeActivity.class);
        show(welcome, "welcome");
        Activity guide = next(welcome);
        show(guide, "guide");
        click(guide, R.id.guid_login_btn);
        Activity login = next(guide);
        // The fields are filled before show, so the login picture shows them filled.
        type(login, R.id.login_edit_account, "13800000001");
        type(login, R.id.login_edit_pwd, "123456");
        show(login, "login");
        click(login, R.id.login_btn_login);
        Activity main = next(login);
        // Leaves time for the login reply and the main screen's first loads before looking for a
        // dialog.
        idle(2000);
        // The latest dialog can be null or some other dialog. Both the type and isShowing are
        // checked, and without an ad the tour simply goes on.
        Dialog ad = ShadowDialog.getLatestDialog();
        if (ad instanceof AdDialog && ad.isShowing()) {
            show(ad.getWindow().getDecorView(), "AdDialog: (the welcome data's ad picture)", "ad");
            // Closes the ad before the tabs are clicked, as a user would.
            ad.findViewById(R.id.close_dialog).performClick();
            idle(100);
        }
        show(main, "main-class");
        // Each picture is named after the screen the tab opens, not after its id. For example, the
        // school_house tab is saved as main-selfstudy.
        tab(main, R.id.main_activity_bottom_tab_school_house, "main-selfstudy");
        tab(main, R.id.main_activity_bottom_tab_selfstudy, "main-errorbook");
        tab(main, R.id.main_activity_bottom_tab_community, "main-discover");
        tab(main, R.id.main_activity_bottom_tab_user, "main-me");
    }

    /**
     * Clicks the tab, gives its screen 2 s to load, then saves it under name.
     */
    private void tab(Activity main, int id, String name) throws Exception {
        click(main, id);
        idle(2000);
        show(main, name);
    }

    private void show(Activity activity, String name) throws Exception {
        // The title is the activity's simple class name, then every text that AppTest.texts
        // gathers from it.
        show(activity.getWindow().getDecorView(), activity.getClass().getSimpleName() + ": " + AppTest.texts(activity), name);
    }

    /** Prints what the window shows and saves its picture. */
    private void show(View root, String title, String name) throws Exception {
        // Gives, for example, 03-login.png for the third shot named login.
        String file = String.format("%02d-%s.png", ++shots, name);
        System.out.println("== target/tour/" + file + "\n" + title);
        // The bitmap takes the view's laid-out size, so the root must already be measured; a zero
        // width or height makes createBitmap throw. NATIVE graphics mode lets draw paint real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/tour");
        // The result of mkdirs is not checked. If the folder cannot be made, the FileOutputStream
        // below throws.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, file))) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Polls through AppTest.waitFor until a TCP connect to host:port succeeds. Each probe opens
     * and closes a socket and turns any exception into false. A null from waitFor means no probe
     * succeeded within its wait, and the run ends with the address in the message.
     */
    private static void waitForServer(String host, int port) throws InterruptedException {
        Boolean up = waitFor(() -> {
            try (Socket s = new Socket(host, port)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
        if (up == null) {
            throw new AssertionError("no server at " + host + ":" + port + " (start stubs/run-server)");
        }
    }
}
