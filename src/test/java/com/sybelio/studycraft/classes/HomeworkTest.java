/*
 * Drives the student app under Robolectric through a homework opened from the class tab, checking
 * which screen each part row launches, the class ranking, and the workbook photo upload.
 * openHomework logs in, finds the row by its title and returns the detail screen; the other tests
 * here and in ListenTest start from it. openPart reads the launched intent's component instead of
 * starting the screen. The photo test chains takePhoto and camera to fill the grid, deletes one
 * photo in the full-screen viewer, then checks the submitted state the stub server holds under
 * "u1|h1|2".
 */
package com.sybelio.studycraft.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.classes.ClassRankActivity;
import com.sybelio.studycraft.activity.classes.ExamWorkActivity;
import com.sybelio.studycraft.activity.classes.HomeWorkDetailActivity;
import com.sybelio.studycraft.activity.classes.O2OCardActivity;
import com.sybelio.studycraft.activity.classes.UploadMultiImageAnswerActivity;
import com.sybelio.studycraft.activity.classes.WordCardListActivity;
import com.sybelio.studycraft.activity.listening.ListenPracticeListActivity;

import com.sybelio.studycraft.image.ImageActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import stub.server.J;

/** The homework list of the class tab, a homework's parts and its class ranking. */
public class HomeworkTest extends ClassBase {

    /** Opens the homework named `name` from the class tab of a freshly logged-in u1. */
    static HomeWorkDetailActivity openHomework(String name) {
        Activity main = login("13800000001");
        View page = main.findViewById(R.id.class_study_to_refresh_layout);
        // Waits until the title is among the shown texts, so the loaded rows exist before they are
        // searched.
        waitFor(() -> texts(main).contains(name));
        ListView list = list(page, R.id.pull_to_refresh_listview);
        // Only rows laid out as children are scanned, and child index i is passed as the position,
        // which matches the adapter position only while the list is unscrolled.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a class_study_name view are skipped before their text is read.
            if (list.getChildAt(i).findViewById(R.id.class_study_name) != null
                    && name.equals(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.class_study_name)).getText().toString())) {
                list.performItemClick(list.getChildAt(i), i, 0);
            }
        }
        // The cast fails with ClassCastException if the click led to any other screen.
        HomeWorkDetailActivity detail = (HomeWorkDetailActivity) next(main);
        waitFor(() -> texts(detail).contains(name));
        return detail;
    }

    /** Taps part row `part` of the homework and returns the screen it asks for. */
    static Class<?> openPart(HomeWorkDetailActivity detail, int part) throws Exception {
        ListView list = list(detail.getWindow().getDecorView(), R.id.pull_to_refresh_listview);
        // Child 0 is not a part row, so part p is child p + 1; for example part 2 is child 3, the
        // row the photo test clicks directly.
        list.performItemClick(list.getChildAt(part + 1), part + 1, 0);
        Intent intent = nextIntent(detail);
        // Resolves the target class from the intent's component, so the screen is identified
        // without being started.
        return Class.forName(intent.getComponent().getClassName());
    }

    @Test
    public void listAndPartsOfEachType() throws Exception {
        HomeWorkDetailActivity h1 = openHomework("有理数 同步练习");
        String shown = texts(h1);
        // All three part titles must appear on the detail screen before any part row is tapped.
        assertTrue(shown, shown.contains("同步练习") && shown.contains("试卷答题卡") && shown.contains("练习册拍照"));
        // For h1 the order is exam, answer card, then workbook photo, as parts 0, 1 and 2.
        assertEquals(ExamWorkActivity.class, openPart(h1, 0));
        assertEquals(O2OCardActivity.class, openPart(h1, 1));
        assertEquals(UploadMultiImageAnswerActivity.class, openPart(h1, 2));
        h1.finish();
        HomeWorkDetailActivity h2 = openHomework("Unit 1 单词与听力");
        // Both of h2's first two parts lead to the word card list.
        assertEquals(WordCardListActivity.class, openPart(h2, 0));
        assertEquals(WordCardListActivity.class, openPart(h2, 1));
        assertEquals(ListenPracticeListActivity.class, openPart(h2, 2));
    }

    @Test
    public void classRank() {
        HomeWorkDetailActivity h1 = openHomework("有理数 同步练习");
        h1.findViewById(R.id.homework_rank).performClick();
        ClassRankActivity rank = (ClassRankActivity) next(h1);
        // The ranking loads after the screen opens, so its texts are read only once its heading
        // appears.
        waitFor(() -> texts(rank).contains("我的排名"));
        String shown = texts(rank);
        // Both students' names must be listed.
        assertTrue(shown, shown.contains("小明") && shown.contains("李华"));
    }

    /** What the camera app does: it writes a photo to the file the app named and returns OK. */
    static void camera(Activity screen, int requestCode) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // The pending request must carry the code this step expects, which keeps the camera step
        // and the crop step from being answered out of order.
        assertEquals(requestCode, asked.requestCode);
        // The photo goes to the path the app named in EXTRA_OUTPUT, so the request must carry a
        // file Uri there.
        Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A small 64 by 48 RGB picture is enough to stand as a captured photo.
        BufferedImage photo = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(photo, "jpg", new File(out.getPath()));
        // The result carries an empty Intent because the picture is already in the named file.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
        idle(200);
    }

    /** Takes a photo through the grid's capture cell (camera, then the crop screen). */
    static void takePhoto(UploadMultiImageAnswerActivity upload) throws Exception {
        GridView grid = upload.findViewById(R.id.noScrollGridView);
        // The capture cell is the adapter's last item: with no photos the count is 1, so it sits
        // at 0; after two photos it sits at 2.
        int capture = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getChildAt(capture), capture, 0);
        // Tapping the capture cell opens a dialog of sources, and row 0 leads to the camera.
        ListView sources = dialog().findViewById(R.id.dialog_listview);
        sources.performItemClick(sources.getChildAt(0), 0, 0);
        idle(100);
        // Code 100 is served first and 102 second, matching the camera-then-crop order the app
        // asks for.
        camera(upload, 100);
        camera(upload, 102);
    }

    @Test
    public void workbookPhotosViewedDeletedAndSubmitted() throws Exception {
        // External storage is reported mounted before the upload screen writes photo files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeWorkDetailActivity h1 = openHomework("有理数 同步练习");
        ListView parts = list(h1.getWindow().getDecorView(), R.id.pull_to_refresh_listview);
        // Child 3 is part 2, the workbook photo part.
        parts.performItemClick(parts.getChildAt(3), 3, 0);
        UploadMultiImageAnswerActivity upload = (UploadMultiImageAnswerActivity) next(h1);
        assertTrue(texts(upload), texts(upload).contains("练习册拍照"));
        click(upload, R.id.upload_submit);
        // With no photos, submitting is refused with a toast.
        assertEquals("请添加作业图片", toast());
        takePhoto(upload);
        takePhoto(upload);
        takePhoto(upload);
        GridView grid = upload.findViewById(R.id.noScrollGridView);
        // three photos, the most this part takes: the grid has no capture cell left
        assertTrue(waitFor(() -> grid.getAdapter().getItemViewType(2) == 0));
        // the last photo full screen, deleted there: the viewer goes back to the second of two
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        ShadowActivity.IntentForResult viewer = shadowOf(upload).getNextStartedActivityForResult();
        // The viewer is started by hand with the app's own intent, since the request was only
        // recorded.
        ImageActivity image = (ImageActivity) start(ImageActivity.class, viewer.intent);
        assertTrue(texts(image), texts(image).contains("3/3"));
        click(image, R.id.imageSaveBtn);
        // After the delete, the counter drops from 3/3 to 2/2.
        assertTrue(texts(image), texts(image).contains("2/2"));
        image.onBackPressed();
        // The viewer's result is handed back to the upload screen as the answer to its pending
        // request.
        shadowOf(upload).receiveResult(viewer.intent, shadowOf(image).getResultCode(), shadowOf(image).getResultIntent());
        idle(200);
        // View type 1 at position 2 shows the capture cell is back once only two photos remain.
        assertEquals(1, grid.getAdapter().getItemViewType(2));
        click(upload, R.id.upload_submit);
        assertEquals("提交成功", waitToast("提交"));
        // The state key combines user, homework and part index; part 2 is the workbook part.
        J state = server.db.hwStates.get("u1|h1|2");
        assertEquals(1, state.i("submitted"));
        assertEquals(2, state.list("pictures").size());
        assertTrue(upload.isFinishing());
    }
}
